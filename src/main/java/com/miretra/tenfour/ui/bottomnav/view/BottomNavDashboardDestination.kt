/*
 * Shows the dashboard tab inside the bottom navigation. It passes the controller and fuel view
 * model through unchanged and sends list-item taps to a transaction-detail opener.
 */
package com.miretra.tenfour.ui.bottomnav.view

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.miretra.tenfour.ui.dashboard.view.DashboardTab
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import kotlin.jvm.internal.Ref

@Composable
internal fun BottomNavDashboardDestination(
    navController: NavHostController,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    context: Ref.ObjectRef<Context>
) {
    // The Context holder goes to the opener unread, so a tap uses whatever Context the holder
    // contains at that moment.
    DashboardTab(
        navController = navController,
        findFuelScreenViewModel = findFuelScreenViewModel,
        onListItemClick = OpenTransactionDetail(context)
    )
}
