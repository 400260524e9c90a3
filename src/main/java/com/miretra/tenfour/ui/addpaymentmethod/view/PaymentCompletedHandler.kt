/*
 * Finishes a completed payment: it reports the event, clears the submitting flag and sets
 * snackbarMessage to 0. It then closes the screen through onClosePress for the given origin.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context
import com.miretra.tenfour.base.AppsFlyerManager
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

suspend fun handlePaymentCompleted(
    context: Context,
    viewModel: PaymentManagementViewModel,
    origin: AddPaymentOrigin
) {
    AppsFlyerManager.sendPaymentCompleteEvent(context)
    viewModel.setSubmitting(false)
    viewModel.snackbarMessage.value = 0
    onClosePress(origin, context)
}
