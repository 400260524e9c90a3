/*
 * Provides a remembered ZIP callback that keeps only the digits of input up to 10 characters,
 * stores them in viewModel.zip and revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun zipChangeHandler(viewModel: PaymentManagementViewModel): Function1<String, Unit> {
    return remember(viewModel) { { zipcode: String ->
        if (zipcode.length <= 10) {
            // A hyphenated "12345-6789" passes the length check and is stored as "123456789".
            viewModel.zip.value = zipcode.filter {
                it.isDigit()
            }
            viewModel.validateForm()
        }
    } }
}
