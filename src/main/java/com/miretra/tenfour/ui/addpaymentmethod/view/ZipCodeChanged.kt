/*
 * Handles ZIP edits: the 10-character limit is checked on the raw text, then only its digits are
 * kept, so "12345-6789" stores "123456789".
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class ZipCodeChanged(
    private val viewModel: PaymentManagementViewModel,
) : (String) -> Unit {
    override fun invoke(zipcode: String) {
        if (zipcode.length <= 10) {
            viewModel.zip.value = zipcode.filter { it.isDigit() }
            viewModel.validateForm()
        }
    }
}
