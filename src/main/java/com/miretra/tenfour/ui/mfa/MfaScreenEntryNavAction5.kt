/*
 * Callable wrapper over one NavController: invoking it with a NavigationAction simply delegates to
 * executeNavigationAction, adding no checks or state.
 */
package com.miretra.tenfour.ui.mfa

import androidx.navigation.NavController
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

internal class MfaScreenEntryNavAction5(
	private val navController: NavController,
) : (NavigationAction) -> Unit {
	override fun invoke(action: NavigationAction) {
		navController.executeNavigationAction(action)
	}
}
