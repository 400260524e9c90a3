/*
 * Provides a remembered callback for the first street line that stores input of at most 100
 * characters in viewModel.street1 and revalidates the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun street1ChangeHandler(viewModel: PaymentManagementViewModel): Function1<String, Unit> {
    return remember(viewModel) {
        {
            it: String ->
            if (it.length <= 100) {
                // Input over 100 characters leaves the stored value unchanged.
                viewModel.street1.value = it
                        viewModel.validateForm()
            }
        }
    }
}
