/*
 * Exposes the transaction use case's savings total, fill-ups, grouped transaction list and loading
 * flag as read-only StateFlows. It forwards getTransactions to the use case, which updates those
 * same flows, so callers observe the flows rather than a return value.
 */
package com.miretra.tenfour.ui.transaction.viewmodel

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.ui.transaction.TransactionState
import com.miretra.tenfour.ui.transaction.usecase.TransactionUseCase

import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class TransactionViewModel(
    val preferencesManager: PreferencesManager,
    private val transactionUseCase: TransactionUseCase
) : BaseViewModel<TransactionState>(TransactionState("")) {

    val totalSavings = transactionUseCase.totalSavings.asStateFlow()
    val fillUps = transactionUseCase.fillUps.asStateFlow()
    /**
     * Transactions grouped under string keys; declared var, so the property itself can be pointed
     * at another flow.
     */
    var transactionList: StateFlow<Map<String, List<Transaction>>> = transactionUseCase.transactionList.asStateFlow()
    val transactionsLoading = transactionUseCase.transactionsLoading.asStateFlow()

    override fun handleAction(uiAction: UIAction) {
        TODO("Not yet implemented")
    }

    /**
     * Returns nothing; results and loading progress arrive through the flows above.
     */
    fun getTransactions() {
        transactionUseCase.getTransactions()
    }
}
