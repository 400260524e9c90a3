/*
 * Wraps a NavController as a plain function that hands each NavigationAction to
 * executeNavigationAction, so callers never hold the controller.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.navigation.NavController

import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

class JoinWaitListScreenEntryNavigationHandler1(
    private val navController: NavController
) : (NavigationAction) -> Unit {

    override fun invoke(action: NavigationAction) {
        navController.executeNavigationAction(action)
    }

}
