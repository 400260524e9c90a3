/*
 * Fills a LazyListScope with two items in a fixed order: the savings summary first, then the
 * single card that holds every transaction section.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import com.miretra.tenfour.datamodel.response.transactions.Transaction

class TransactionTabItems(
    private val transactionsList: State<Map<String, List<Transaction>>>,
    private val transactionLoading: Boolean,
    private val totalSavings: State<Double>,
    private val fillUps: State<Int>,
    private val headerMap: Map<String, String>,
    private val navController: NavHostController
) : (LazyListScope) -> Unit {
    override fun invoke(p1: LazyListScope) {
        p1.item { TransactionSummaryItem(transactionsList, transactionLoading, totalSavings, fillUps)(this) }
        // The whole sectioned list is one lazy item, so all of its transactions compose together
        // once that item is shown.
        p1.item { TransactionSectionItem(transactionsList, headerMap, navController)(this) }

    }
}
