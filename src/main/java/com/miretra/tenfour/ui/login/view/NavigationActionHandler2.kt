/*
 * Because the class implements the function type (NavigationAction) -> Unit, a private instance
 * can be handed to code that only takes navigation callbacks.
 */
package com.miretra.tenfour.ui.login.view

import androidx.navigation.NavController
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

/**
 * Handler que executa ações de navegação no NavController
 */
private class NavigationActionHandler2(
    private val navController: NavController
) : (NavigationAction) -> Unit {
    /**
     * Every action reaches the NavController extension as given.
     */
    override fun invoke(action: NavigationAction) {
        navController.executeNavigationAction(action)
    }

}
