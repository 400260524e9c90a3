/*
 * A no-argument function object that empties the card and date text fields and then calls
 * cancelDialog on the view model, so it can be passed anywhere a () -> Unit callback is expected.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class ClearPaymentFieldsAndCancel(
    private val cardFieldValue: MutableState<TextFieldValue>,
    private val dateFieldValue: MutableState<TextFieldValue>,
    private val viewModel: PaymentManagementViewModel
) : () -> Unit {
    override fun invoke() {
        cardFieldValue.value = TextFieldValue("")
        dateFieldValue.value = TextFieldValue("")
        viewModel.cancelDialog()
    }
}
