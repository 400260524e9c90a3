package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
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
    FindFuelTab(
        fusedLocationProviderClient = fusedLocationProviderClient,
        findFuelScreenViewModel = findFuelScreenViewModel,
        bottomNavigationViewModel = bottomNavigationViewModel,
        paymentManagementViewModel = paymentManagementViewModel,
        webSocketViewModel = webSocketViewModel
    )
    // This call is in the composable body after FindFuelTab, so the event is sent each time this
    // destination composes, recompositions included, not only on a tab tap.
    AnalyticsManager.sendFindFuelTabClickEvent()
}
