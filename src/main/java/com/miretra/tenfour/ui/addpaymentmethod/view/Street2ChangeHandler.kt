/*
 * Provides a remembered callback for the second street line that stores input of at most 100
 * characters in viewModel.street2.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@Suppress("NAME_SHADOWING")
@Composable
internal fun street2ChangeHandler(viewModel: PaymentManagementViewModel): Function1<String, Unit> {
    return remember(viewModel) {
        {
            it: String ->
            if (it.length <= 100) {
                // Longer input leaves street2 as it was.
                viewModel.street2.value = it
            }
        }
    }
}
