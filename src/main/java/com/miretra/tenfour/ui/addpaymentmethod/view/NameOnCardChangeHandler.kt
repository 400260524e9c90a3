/*
 * Provides a remembered callback for the name-on-card field that writes input of at most 30
 * characters to viewModel.nameOnCard and revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun nameOnCardChangeHandler(
    viewModel: PaymentManagementViewModel
): Function1<String, Unit> {
    return remember(viewModel) {
        {
            it: String ->
            if (it.length <= 30) {
                // Longer input is dropped whole, not truncated.
                viewModel.nameOnCard.value = it
                        viewModel.validateForm()
            }
        }
    }
}
