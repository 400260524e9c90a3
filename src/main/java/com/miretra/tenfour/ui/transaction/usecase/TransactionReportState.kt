/*
 * Lists the four fixed states of a transaction report request: idle, loading, success and error.
 */
package com.miretra.tenfour.ui.transaction.usecase

sealed interface TransactionReportState {
    data object Idle : TransactionReportState
    data object Loading : TransactionReportState
    data object Success : TransactionReportState
    data object Error : TransactionReportState

}
