package com.miretra.tenfour.ui.findfuel.viewmodel

import androidx.compose.material.ModalBottomSheetValue

import com.miretra.tenfour.datamodel.response.payment.PaymentInfo
import com.miretra.tenfour.ui.findfuel.data.ModalBottomSheetAction

/**
 * Payment-method availability success callback: clears loading and either
 * shows the fuel-code creation UI (payment methods on file) or opens the
 * payment setup sheet.
 */
internal class PaymentInfoHandler(
    private val model: FindFuelScreenViewModel
) : (PaymentInfo?) -> Unit {

    override fun invoke(paymentInfo: PaymentInfo?) {
        // A null info, details or payload counts as no payment method and leads to the setup
        // sheet.
        val records = paymentInfo?.details?.payload ?: listOf()

        // Loading is cleared on both branches before any UI change.
        model.isLoading.value = false
        if (records.isNotEmpty()) { // payment method on file - create a code
            model.showCodeCreateUI()
        } else { // no payment method - set one up
            // The sheet content is set before expanding, so the sheet opens on the setup view.
            model.modalBottomSheet.value = ModalBottomSheetAction.SETUP_PAYMENT_VIEW
            model.modalBottomSheetState.value = ModalBottomSheetValue.Expanded
            model.hasEnteredPaymentSetup.value = true
        }
    }
}
