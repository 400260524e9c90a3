/*
 * Routes a chosen DateRangeOption. CUSTOM_RANGE only switches the shared sheet state to
 * CustomRange and sends no request. Every other option is converted with toReportType and
 * requested from the view model at once, and the sheet state stays as it was.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.MutableState

import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel

private class TransactionReportOptionAction(
    private val transactionReportViewModel: TransactionReportViewModel,
    private val currentSheetState: MutableState<SheetState>,
) : (DateRangeOption) -> Unit {
    override fun invoke(option: DateRangeOption) {
        if (option == DateRangeOption.CUSTOM_RANGE) {
            currentSheetState.value = SheetState.CustomRange
        } else {
            transactionReportViewModel.requestTransactionReport(option.toReportType())
        }
    }
}
