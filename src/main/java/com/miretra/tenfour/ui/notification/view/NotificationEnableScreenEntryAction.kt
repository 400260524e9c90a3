/*
 * Wraps a NavController as a (NavigationAction) -> Unit callback, so screen code can emit actions
 * without holding the controller.
 */
package com.miretra.tenfour.ui.notification.view

import androidx.navigation.NavController
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

/**
 * Forwards navigation actions to [executeNavigationAction].
 */
internal class NotificationEnableScreenEntryAction(
    private val navController: NavController,
) : (NavigationAction) -> Unit {
    override fun invoke(action: NavigationAction) = navController.executeNavigationAction(action)
}
