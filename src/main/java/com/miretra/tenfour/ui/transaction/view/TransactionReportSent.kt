package com.miretra.tenfour.ui.transaction.view

import androidx.compose.runtime.MutableState

/**
 * Once the report is sent, the sheet closes and the email sent modal opens in its place.
 */
internal class TransactionReportSent(
    private val showEmailSentModalState: MutableState<Boolean>,
    private val showTransactionReportBottomSheetState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTransactionReportBottomSheetState.value = false
        showEmailSentModalState.value = true
    }
}
