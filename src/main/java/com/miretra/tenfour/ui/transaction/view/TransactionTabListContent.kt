/*
 * Builds the scrolling transaction tab as a full-height LazyColumn on a gray background. Its items
 * come from TransactionTabItems, which receives the same state and navigation objects passed to
 * this class.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.transactions.Transaction

/**
 * transactionLoading is a plain Boolean rather than a State, so a change reaches the summary only
 * when the caller builds a new instance.
 */
class TransactionTabListContent(
    private val padding: PaddingValues,
    private val listState: LazyListState,
    private val transactionsList: State<Map<String, List<Transaction>>>,
    private val transactionLoading: Boolean,
    private val totalSavings: State<Double>,
    private val fillUps: State<Int>,
    private val headerMap: Map<String, String>,
    private val navController: NavHostController
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Padding is applied before background, so the gray fills only the inset area. listState
        // is owned by the caller, which keeps the scroll position outside this class.
        // spacedBy(0.dp) places the summary and the section card edge to edge.
        LazyColumn(
            Modifier
                .padding(padding)
                .fillMaxHeight()
                .background(
                    colorResource(id = R.color.neutral_gray_02),
                ),
            state = listState,
            verticalArrangement = Arrangement.spacedBy(0.dp),
            content = TransactionTabItems(
                transactionsList = transactionsList,
                transactionLoading = transactionLoading,
                totalSavings = totalSavings,
                fillUps = fillUps,
                headerMap = headerMap,
                navController = navController
            )
        )
    }
}
