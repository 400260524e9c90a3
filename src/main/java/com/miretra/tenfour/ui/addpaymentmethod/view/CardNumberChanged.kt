/*
 * Handles edits to the card number field. It stores whatever the view model's validateCardNumber
 * returns for the raw text, then rechecks the whole form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class CardNumberChanged(
    private val cardFieldValue: MutableState<TextFieldValue>,
    private val viewModel: PaymentManagementViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // Input longer than 19 characters is dropped, so the field keeps its previous value.
        if (it.text.length <= 19) {
            cardFieldValue.value = viewModel.validateCardNumber(it.text)
            viewModel.validateForm()
        }
    }
}
