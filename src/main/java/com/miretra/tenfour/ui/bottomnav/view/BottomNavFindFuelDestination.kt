/*
 * Shows the find-fuel tab by handing its location client and the four view models to the tab
 * unchanged. It also records an analytics event when the destination appears.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.google.android.gms.location.FusedLocationProviderClient
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.findfuel.view.FindFuelTab
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

@Composable
internal fun BottomNavFindFuelDestination(
    fusedLocationProviderClient: FusedLocationProviderClient,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    bottomNavigationViewModel: BottomNavigationViewModel,
    paymentManagementViewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel
) {
    // This function keeps no state of its own, so any location or payment behaviour of the tab
    // lives in FindFuelTab and the view models passed in.
    FindFuelTab(
        fusedLocationProviderClient = fusedLocationProviderClient,
        findFuelScreenViewModel = findFuelScreenViewModel,
        bottomNavigationViewModel = bottomNavigationViewModel,
        paymentManagementViewModel = paymentManagementViewModel,
        webSocketViewModel = webSocketViewModel
    )
    // The event is sent once each time this destination enters the composition, not on
    // recompositions.
    LaunchedEffect(Unit) {
        // Going to another bottom-nav tab and coming back builds a new composition for this
        // destination, which starts the effect again and sends another event.
        AnalyticsManager.sendFindFuelTabClickEvent()
    }
}
