/*
 * Shows a payment setup error screen that hosts the payment management view model inside
 * ComposeLayout and adds no content of its own.
 */
package com.miretra.tenfour.ui.addpaymentmethod

import androidx.compose.runtime.Composable
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * The view model defaults to the one Koin provides, so callers normally pass only the navigation
 * callback.
 */
@Composable
fun PaymentSetupFirstMileErrorScreen(
    model: PaymentManagementViewModel = koinViewModel<PaymentManagementViewModel>(),
    sendNavigationAction: (NavigationAction) -> Unit
) {
    // The trailing content lambda is empty.
    ComposeLayout(
        viewModel = model,
        sendNavigationAction = sendNavigationAction
    ) {
    }
}
