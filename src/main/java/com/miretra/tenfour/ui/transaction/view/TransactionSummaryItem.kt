package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.miretra.tenfour.datamodel.response.transactions.Transaction

/**
 * The first list item: the savings and fill-up summary. The State holders are read inside
 * SummaryCard, so only it recomposes when they change.
 */
class TransactionSummaryItem(
    private val transactionsList: State<Map<String, List<Transaction>>>,
    private val transactionLoading: Boolean,
    private val totalSavings: State<Double>,
    private val fillUps: State<Int>
) : @Composable (LazyItemScope) -> Unit {

    @Composable
    override fun invoke(p1: LazyItemScope) {
        SummaryCard(totalSavings, fillUps)
    }
}
