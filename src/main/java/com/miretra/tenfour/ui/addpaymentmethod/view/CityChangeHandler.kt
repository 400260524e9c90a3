/*
 * Provides a remembered callback for the city field that writes input of at most 30 characters to
 * viewModel.city and then revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun cityChangeHandler(viewModel: PaymentManagementViewModel): Function1<String, Unit> {
    return remember(viewModel) {
        {
            it: String ->
            if (it.length <= 30) {
                // Input over 30 characters is dropped whole, keeping the previous value.
                viewModel.city.value = it
                        viewModel.validateForm()
            }
        }
    }
}
