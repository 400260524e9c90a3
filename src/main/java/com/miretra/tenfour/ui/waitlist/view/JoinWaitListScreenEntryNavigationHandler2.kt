/*
 * Forwards each NavigationAction to the held NavController through executeNavigationAction; its
 * body matches JoinWaitListScreenEntryNavigationHandler1.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.navigation.NavController

import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

class JoinWaitListScreenEntryNavigationHandler2(
    private val navController: NavController
) : (NavigationAction) -> Unit {

    override fun invoke(action: NavigationAction) {
        navController.executeNavigationAction(action)
    }

}
