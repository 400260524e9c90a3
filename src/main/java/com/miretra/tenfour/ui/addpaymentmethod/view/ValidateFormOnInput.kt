/*
 * Text-change callback that ignores the new text and only reruns the view model's form validation.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class ValidateFormOnInput(private val viewModel: PaymentManagementViewModel) : Function1<String, Unit> {
    override fun invoke(it: String) {
        viewModel.validateForm()
    }
}
