/*
 * Shows the saved payment methods through Compose navigation inside BackoffTheme. It creates a
 * navigation controller and gets a view model through Koin. It reads the start route from the
 * intent, then lets ManagePaymentMethodMoreScreenEntry register the destinations, passing it that
 * view model and controller.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Hosts the saved payment methods. The extra "initialPage" names the first route
 * ("manage_payment_method_list_screen" or "manage_payment_method_screen"); the list is the default.
 */
@OptIn(
    ExperimentalMaterial3Api::class,
    ExperimentalFoundationApi::class,
    ExperimentalAnimationApi::class
)
class ManagePaymentActivity : BaseActivity() {

    @Composable
    override fun startLoadingContent() {
        // Because the controller is remembered, the back stack is kept across recompositions.
        val navController = rememberNavController()
        // A single view model instance is obtained here and handed to the registered destinations.
        val viewModel: PaymentManagementViewModel = getViewModel()
        // If the extra is absent, the list route is used; any string that is present becomes the
        // start destination as it is.
        val initialPage = intent.getStringExtra("initialPage") ?: "manage_payment_method_list_screen"
        BackoffTheme {
            NavHost(navController = navController, startDestination = initialPage) {
                ManagePaymentMethodMoreScreenEntry(viewModel, navController)
            }
        }
    }
}
