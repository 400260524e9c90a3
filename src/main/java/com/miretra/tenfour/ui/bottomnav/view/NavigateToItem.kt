/*
 * Turns a bottom-navigation item into a click callback that navigates to the item's route using
 * the shared tab-switch options.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.navigation.NavController

internal class NavigateToItem(
    private val navController: NavController,
    private val item: BottomNavItem
) : () -> Unit {
    override fun invoke() {
        navController.navigate(item.screen_route, NavigateToStartOptions(navController))
    }
}
