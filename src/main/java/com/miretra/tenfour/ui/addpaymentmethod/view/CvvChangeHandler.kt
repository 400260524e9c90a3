/*
 * Provides a remembered CVV callback that stores only the digits of input up to 4 characters in
 * viewModel.cvv, then revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun cvvChangeHandler(viewModel: PaymentManagementViewModel): Function1<String, Unit> {
    return remember(viewModel) { { value: String ->
        if (value.length <= 4) {
            // The length is checked before filtering, so "12a4" passes and is stored as "124".
            viewModel.cvv.value = value.filter {
                it.isDigit()
            }
            viewModel.validateForm()
        }
    } }
}
