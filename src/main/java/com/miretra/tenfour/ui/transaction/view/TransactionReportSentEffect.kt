/*
 * Checks the report state once per call and does not wait for it to change. When the state is
 * Success, it calls onSent first and then resets the view model's report state. Any other state
 * leaves everything untouched.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.State

import com.miretra.tenfour.ui.transaction.viewmodel.ReportUiState
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel

internal suspend fun transactionReportSentEffect(
    onSent: () -> Unit,
    transactionReportViewModel: TransactionReportViewModel,
    transactionReportState: State<ReportUiState>,
) {
    if (transactionReportState.value is ReportUiState.Success) {
        onSent()
        transactionReportViewModel.resetReportState()
    }
}
