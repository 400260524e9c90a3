package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.MutableState

/**
 * Dismiss handler that steps back one page from the custom range page and otherwise closes.
 */
private class TransactionReportDismissAction(
    private val onDismiss: () -> Unit,
    private val currentSheetState: MutableState<SheetState>,
) : () -> Unit {
    override fun invoke() {
        // From the custom range sheet, go back to the date range list instead of closing
        if (currentSheetState.value == SheetState.CustomRange) {
            currentSheetState.value = SheetState.DateRange
        } else {
            onDismiss()
        }
    }
}
