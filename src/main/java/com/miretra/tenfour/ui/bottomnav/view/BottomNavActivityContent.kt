package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import com.google.gson.reflect.TypeToken
import com.miretra.tenfour.tooltip.model.OverlayClickEvent
import com.miretra.tenfour.tooltip.scope.CoachMarkScope
import com.miretra.tenfour.ui.dashboard.view.Tooltip
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import java.io.InputStream

/**
 * Tooltip slot of the shell's coach mark: the dashboard's loyalty tooltip, whatever the key.
 */
internal fun coachmarkContent(activity: BottomNavActivity): @Composable (CoachMarkScope, Any) -> Unit =
    { _, _ ->
        Tooltip(activity.bottomNavigationViewModel)
    }

/**
 * A tap on the dimmed overlay closes the coach mark.
 */
internal val coachmarkDismissHandler: (Any) -> OverlayClickEvent = { OverlayClickEvent.DismissAll }

/**
 * Content under the coach mark: the bottom-nav screen, plus the route search activity while a
 * route search is requested.
 */
internal fun coachmarkOverlay(activity: BottomNavActivity, launchRouteSearch: Boolean): @Composable CoachMarkScope.() -> Unit =
    {
        activity.BottomNavigationScreen(activity.fusedLocationProviderClient)
        if (launchRouteSearch) {
            activity.launchRouteSearchActivity()
        }
    }

/**
 * Receipt sharing for the shell: hands the PDF to the activity's share chooser.
 */
internal fun bottomNavigationScreenContent(activity: BottomNavActivity): (InputStream?, String) -> Unit =
    activity::sharePDFFile

/**
 * Runs once the loyalty data has arrived: decides on the tier-active dialog and the
 * tier-unlocked sheet.
 */
internal fun loyaltyDataCallback(activity: BottomNavActivity): () -> Unit = {
    activity.bottomNavigationViewModel.updateCurrentLoyaltyMonth()
    activity.bottomNavigationViewModel.updateNextMonthTier()
}

/**
 * Gson type of the route extra: the route's stops as FindFuelRouteActivity sends them.
 */
internal fun routeCoordsListType(): TypeToken<List<DisplayAddress?>> =
    object : TypeToken<List<DisplayAddress?>>() {}
