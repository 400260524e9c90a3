/*
 * A callback that sets the shared sheet state to DateRange on every call, whatever it held before;
 * no report is requested.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.MutableState

private class TransactionReportDateRangeAction(
    private val currentSheetState: MutableState<SheetState>,
) : () -> Unit {
    override fun invoke() {
        currentSheetState.value = SheetState.DateRange
    }
}
