/*
 * Sets the shared sheet flag to false, so any composable reading that MutableState recomposes
 * without the bottom sheet.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.MutableState

/**
 * Closes the report bottom sheet.
 */
internal class HideTransactionReportSheet(
    private val showTransactionReportBottomSheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTransactionReportBottomSheetState.value = false
    }
}
