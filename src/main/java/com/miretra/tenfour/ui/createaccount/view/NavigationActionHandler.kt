/*
 * Adapts a NavController into a NavigationAction callback, so screen code can emit navigation
 * requests without holding the controller. executeNavigationAction carries out each request.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.navigation.NavController

import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

internal class NavigationActionHandler(
    private val navController: NavController,
) : (NavigationAction) -> Unit {
    override fun invoke(action: NavigationAction) {
        navController.executeNavigationAction(action)
    }
}
