/*
 * Shows the More screen as a bottom-navigation destination and passes the navigation controller
 * through unchanged.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.miretra.tenfour.ui.more.view.MoreScreen

@Composable
internal fun BottomNavMoreDestination(
    navController: NavHostController
) {
    MoreScreen(navController = navController)
}
