/*
 * Wraps all transaction sections in one rounded, flat card for a lazy list item. It passes the
 * shared state, header labels and navController straight through to TransactionSectionCardContent.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.miretra.tenfour.datamodel.response.transactions.Transaction

class TransactionSectionItem(
    private val transactionsList: State<Map<String, List<Transaction>>>,
    private val headerMap: Map<String, String>,
    private val navController: NavHostController
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The 16 dp padding insets the card from the list edges, and zero elevation keeps it flat.
        // The content lambda builds a new TransactionSectionCardContent on each composition and
        // calls it with the card's ColumnScope, so every section stacks in that one column.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(16.dp),
            shape = RoundedCornerShape(16.dp),
            elevation = CardDefaults.cardElevation(
                defaultElevation = 0.dp
            ),
            content = { TransactionSectionCardContent(transactionsList, headerMap, navController)(this) }
        )
    }
}
