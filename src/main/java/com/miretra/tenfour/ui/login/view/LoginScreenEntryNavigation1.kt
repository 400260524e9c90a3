/*
 * Turns a NavController into a plain function from NavigationAction to Unit, so screen code can
 * request navigation without holding the controller itself.
 */
package com.miretra.tenfour.ui.login.view

import androidx.navigation.NavController
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

/**
 * Forwards navigation actions to [executeNavigationAction].
 */
internal class LoginScreenEntryNavigation1(
    private val navController: NavController,
) : (NavigationAction) -> Unit {
    /**
     * Each instance always acts on the controller it was built with.
     */
    override fun invoke(action: NavigationAction) = navController.executeNavigationAction(action)
}
