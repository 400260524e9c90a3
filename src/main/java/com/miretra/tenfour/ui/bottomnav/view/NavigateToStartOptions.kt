/*
 * Sets tab-switch navigation options: pop back to the graph's start destination while saving
 * state, keep a single top copy, and restore saved state.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.navigation.NavController
import androidx.navigation.NavOptionsBuilder

internal class NavigateToStartOptions(private val navController: NavController) : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // If the graph has no start route, nothing is popped and only the two flags below apply.
        navController.graph.startDestinationRoute?.let { screen_route ->
            navigate.popUpTo(screen_route, PopUpToSaveState)
        }

        navigate.launchSingleTop = true
        navigate.restoreState = true
    }
}
