/*
 * Gives the card number field a remembered callback that runs input through validateCardNumber,
 * stores the returned TextFieldValue in the shared field state and then revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun cardNumberChangeHandler(
    cardFieldValue: MutableState<TextFieldValue>,
    viewModel: PaymentManagementViewModel
): Function1<TextFieldValue, Unit> {
    // Keyed on both arguments, so the lambda is recreated only when either changes. Edits longer
    // than 19 characters are dropped and leave the field as it was.
    return remember(cardFieldValue, viewModel) {
        { it: TextFieldValue ->
            if (it.text.length <= 19) {
                cardFieldValue.value = viewModel.validateCardNumber(it.text)
                viewModel.validateForm()
            }
        }
    }
}
