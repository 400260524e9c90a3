/*
 * Adapts a NavController into a plain callback that runs each NavigationAction against that
 * controller.
 */
package com.miretra.tenfour.ui.onboarding.view

import androidx.navigation.NavController
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

fun navigationActionHandler(navController: NavController): (action: NavigationAction) -> Unit {
    // The bound reference captures this controller instance.
    return navController::executeNavigationAction
}
