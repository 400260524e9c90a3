/*
 * Provides a remembered expiration-date callback. Input of up to 5 characters goes through
 * validateExpiration, its TextFieldValue result replaces the shared field state, and then the form
 * is revalidated.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.text.input.TextFieldValue

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun expirationChangeHandler(
    dateFieldValue: MutableState<TextFieldValue>,
    viewModel: PaymentManagementViewModel
): Function1<TextFieldValue, Unit> {
    // Keyed on both arguments, so a new field state or view model yields a new lambda.
    return remember(dateFieldValue, viewModel) {

        {
            it: TextFieldValue ->
            if (it.text.length <= 5) {
                val sanitizedDate = viewModel.validateExpiration(it.text)
                dateFieldValue.value = sanitizedDate
                viewModel.validateForm()
            }
        }
    }
}
