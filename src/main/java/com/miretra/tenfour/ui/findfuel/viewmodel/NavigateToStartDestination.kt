package com.miretra.tenfour.ui.findfuel.viewmodel

import androidx.navigation.NavHostController
import androidx.navigation.NavOptionsBuilder

/**
 * Nav-options builder that pops up to the graph's start destination
 * (saving state), launches single-top and restores state. The start
 * destination is resolved against the live graph at invocation time.
 */
internal class NavigateToStartDestination(
    private val navController: NavHostController
) : (NavOptionsBuilder) -> Unit {

    override fun invoke(navOptions: NavOptionsBuilder) {
        // With no start route nothing is popped; the single-top and restore flags still apply.
        navController.graph.startDestinationRoute?.let {
            navOptions.popUpTo(it, PopUpToSaveState)
        }
        // Avoids stacking a second copy of a destination already on top.
        navOptions.launchSingleTop = true
        navOptions.restoreState = true
    }
}
