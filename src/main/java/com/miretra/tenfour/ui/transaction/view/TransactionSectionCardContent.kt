/*
 * Draws the body of the transactions card. For each entry in the observed month-to-transactions
 * map, it emits a full-width white header row and then one list item per transaction in that
 * entry. The header text comes from headerMap when the key is present, otherwise from the key
 * itself, and is shown uppercased. Each item gets its own TransactionClickAction, built from the
 * shared navController and that transaction.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.background
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.material3.Text
import androidx.navigation.NavHostController
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.transactions.Transaction

/**
 * Because it is a function value of ColumnScope, callers construct it and then invoke it inside a
 * Column-scoped block, such as a Card's content.
 */
class TransactionSectionCardContent(
    private val transactionsList: State<Map<String, List<Transaction>>>,
    private val headerMap: Map<String, String>,
    private val navController: NavHostController
) : @Composable (ColumnScope) -> Unit {

    @Composable
    override fun invoke(p1: ColumnScope) {
        // Reading value during composition ties this content to the State, so a new map redraws
        // every header and item.
        val transactions = transactionsList.value
        // Inside this loop, transactionsList means the entry's own list and shadows the State
        // field. Sections appear in the map's own iteration order.
        transactions.forEach { (month, transactionsList) ->
            val displayMonth = headerMap[month] ?: month
            Row(
                Modifier
                    .background(color = Color.White)
                    .fillMaxWidth(), Arrangement.Start, Alignment.Top
            ) {
                Text(
                    modifier = Modifier
                        .fillMaxWidth()
                        .background(color = Color.White)
                        .padding(
                            start = 16.dp,
                            end = 0.dp,
                            top = 16.dp,
                            bottom = 8.dp,
                        ),
                    style = TextStyle(
                        color = colorResource(id = R.color.list_header_text),
                        fontSize = 14.sp,
                        fontWeight = FontWeight(500),
                        letterSpacing = 0.1.sp,
                        lineHeight = 24.sp
                    ),
                    text = displayMonth.uppercase()
                )
            }
            transactionsList.forEach { transaction ->
                transactionsListItem(transaction, TransactionClickAction(navController, transaction))
            }
        }
    }
}
