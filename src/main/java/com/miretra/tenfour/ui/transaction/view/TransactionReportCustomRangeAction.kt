/*
 * Adapts a two-string callback into a report request. Each call wraps the start and end strings
 * unchanged in ReportType.CustomRange and passes that to the view model. Nothing here parses or
 * checks the strings, so empty or reversed values go through as given.
 */
package com.miretra.tenfour.ui.transaction.view

import com.miretra.tenfour.ui.transaction.viewmodel.ReportType
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel

private class TransactionReportCustomRangeAction(
    private val transactionReportViewModel: TransactionReportViewModel,
) : (String, String) -> Unit {
    override fun invoke(start: String, end: String) {
        transactionReportViewModel.requestTransactionReport(
            ReportType.CustomRange(start, end),
        )
    }
}
