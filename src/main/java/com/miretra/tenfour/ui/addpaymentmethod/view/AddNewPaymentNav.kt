/*
 * Registers the four add-payment destinations on a navigation graph, each keyed by a string from a
 * fresh route object. Every screen gets a callback that forwards its navigation actions to the
 * given controller. All screens but the failure screen also get the same origin and shared socket
 * view model. The first-mile destination picks between two screen variants by a stored preference.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import androidx.compose.ui.platform.LocalContext
import com.miretra.tenfour.base.PreferencesManager

import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.addpaymentmethod.PaymentSetupFirstMileErrorScreen
import com.miretra.tenfour.ui.addpaymentmethod.route.AddPaymentMethodNavigationRoute
import org.koin.androidx.compose.koinViewModel

fun NavGraphBuilder.AddNewPaymentMethodScreenEntry(
  navController: NavController,
  origin: AddPaymentOrigin,
  webSocketViewModel: WebSocketViewModel,
) {
  composable(AddPaymentMethodNavigationRoute().firstMile) {
    // Remote config use_iframe_for_first_mile shows the WebPAY page itself in place of the form.
    if (PreferencesManager(LocalContext.current).getUseIFrameWebViewForFirstMile()) {
      // Unlike the form variant below, this one also receives a view model resolved from Koin.
      AddPaymentFirstMileiFrameScreen(
        viewModel = koinViewModel(),
        sendNavigationAction = { navController.executeNavigationAction(action = it) },
        origin = origin,
        webSocketViewModel = webSocketViewModel
      )
    } else {
      AddPaymentMethodFirstMileScreen(
        sendNavigationAction = { navController.executeNavigationAction(action = it) },
        origin = origin,
        webSocketViewModel = webSocketViewModel
      )
    }
  }

  // The Fiserv form with 3-D Secure; AddPaymentActivity starts here when remote config use_fiserv
  // is on.
  composable(AddPaymentMethodNavigationRoute().path) {
    AddPaymentMethodFiservScreen(
      viewModel = koinViewModel(),
      sendNavigationAction = { navController.executeNavigationAction(action = it) },
      origin = origin,
      webSocketViewModel = webSocketViewModel
    )
  }

  composable(AddPaymentMethodNavigationRoute().firstMileSuccess) {
    // The success screen gets the origin but not the socket view model.
    AddNewPaymentMethodComplete(
      sendNavigationAction = { navController.executeNavigationAction(action = it) },
      origin = origin
    )
  }

  composable(AddPaymentMethodNavigationRoute().firstMileFailure) {
    // The failure screen takes only the navigation callback, with neither origin nor socket view
    // model.
    PaymentSetupFirstMileErrorScreen(
      sendNavigationAction = { navController.executeNavigationAction(action = it) },
    )
  }
}
