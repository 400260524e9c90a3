package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun BottomNavMoreDestination(
    navController: NavHostController
) {
    MoreScreen(navController = navController)
}
