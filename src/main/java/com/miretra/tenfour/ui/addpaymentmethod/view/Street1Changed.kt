/*
 * Stores street address edits of up to 100 characters as typed, then revalidates the form. Longer
 * input is ignored.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class Street1Changed(
    private val viewModel: PaymentManagementViewModel,
) : (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 100) {
            viewModel.street1.value = it
            viewModel.validateForm()
        }
    }
}
