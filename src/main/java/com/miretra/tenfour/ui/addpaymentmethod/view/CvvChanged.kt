/*
 * Handles CVV edits of at most 4 characters by keeping only their digits, so "12a" stores "12". It
 * then revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class CvvChanged(
    private val viewModel: PaymentManagementViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length <= 4) {
            viewModel.cvv.value = value.filter { char -> char.isDigit() }
            viewModel.validateForm()
        }
    }
}
