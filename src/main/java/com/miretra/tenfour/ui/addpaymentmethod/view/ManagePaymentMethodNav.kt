/*
 * Adds two destinations to the navigation graph: a route with no content and the payment method
 * list screen. The list screen shares the given view model and sends its navigation actions to the
 * NavController.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

@ExperimentalMaterial3Api
@ExperimentalFoundationApi
@ExperimentalAnimationApi
fun NavGraphBuilder.ManagePaymentMethodMoreScreenEntry(
    viewModel: PaymentManagementViewModel,
    navController: NavController
) {
    // Destination without content
    composable("manage_payment_method_screen") {
        ManagePaymentMethodEmptyDestination(it)
    }
    composable("manage_payment_method_list_screen") {
        // The bound reference lets the screen emit navigation actions without holding the
        // controller itself.
        ManagePaymentMethodListScreen(viewModel, navController::executeNavigationAction)
    }
}
