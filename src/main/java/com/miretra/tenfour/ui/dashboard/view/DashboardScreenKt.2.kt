package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.runtime.MutableState
import androidx.navigation.NavHostController
import com.miretra.tenfour.ui.bottomnav.view.BottomNavItem

// Reads the current step held by the how-it-works card state.
private fun howItWorksCardStateValue(state: MutableState<Int>): Int =
  state.value

// Stores a new step in the how-it-works card state.
private fun setHowItWorksCardStateValue(state: MutableState<Int>, value: Int) {
  state.value = value
}

fun openTransactionHistoryScreen(navController: NavHostController) {
  navController.navigate(BottomNavItem.Transaction.screen_route) {
    // Pops back to the start destination but keeps it, so switching tabs never piles up entries;
    // skipped when the graph has no start route.
    navController.graph.startDestinationRoute?.let { route ->
      popUpTo(route) { inclusive = false }
    }
    // Reselecting adds no duplicate entry, and restoreState brings back this tab's saved state.
    launchSingleTop = true
    restoreState = true
  }
}

fun openFindFuelScreen(navController: NavHostController) {
  navController.navigate(BottomNavItem.FindFuel.screen_route) {
    navController.graph.startDestinationRoute?.let { route ->
      popUpTo(route) { inclusive = false }
    }
    launchSingleTop = true
    restoreState = true
  }
}
