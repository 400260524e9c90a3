/*
 * Packages, as a no-argument callback, resetting a card field and a date field to empty text and
 * then cancelling the view model's dialog, in that order.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

private class ClearCardAndDateFields(
    private val cardFieldValue: MutableState<TextFieldValue>,
    private val dateFieldValue: MutableState<TextFieldValue>,
    private val viewModel: PaymentManagementViewModel,
) : () -> Unit {
    override fun invoke() {
        cardFieldValue.value = TextFieldValue("")
        dateFieldValue.value = TextFieldValue("")
        viewModel.cancelDialog()
    }
}
