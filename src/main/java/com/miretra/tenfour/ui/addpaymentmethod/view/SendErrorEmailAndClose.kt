/*
 * Packages, as a no-argument callback, emailing a report for one payment error and then emitting
 * the ClosePaymentMethods action, with every input fixed when the object is built.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import android.content.Context

import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.addpaymentmethod.data.ErrorCodeDictionary
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.ManagePaymentActions
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class SendErrorEmailAndClose(
    private val detail: ErrorCodeDictionary.PaymentError,
    private val actionEmitter: (UIAction) -> Unit,
    private val context: Context,
    private val viewModel: PaymentManagementViewModel,
) : () -> Unit {
    override fun invoke() {
        // Only the error's code is passed on, together with the held context and view model, and
        // this runs before the close action is emitted.
        sendErrorEmail(context, viewModel, detail.code)
        actionEmitter(ManagePaymentActions.ClosePaymentMethods)
    }
}
