/*
 * Stores name-on-card edits of up to 30 characters in the view model exactly as typed, then
 * revalidates the form. Longer input is discarded.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class NameOnCardChanged(
    private val viewModel: PaymentManagementViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 30) {
            viewModel.nameOnCard.value = it
            viewModel.validateForm()
        }
    }
}
