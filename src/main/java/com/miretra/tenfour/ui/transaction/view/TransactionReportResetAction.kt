/*
 * A callback that forwards each call to the view model's resetReportState. It passes no arguments
 * and keeps no state of its own.
 */
package com.miretra.tenfour.ui.transaction.view

import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel

private class TransactionReportResetAction(
    private val transactionReportViewModel: TransactionReportViewModel,
) : () -> Unit {
    override fun invoke() {
        transactionReportViewModel.resetReportState()
    }
}
