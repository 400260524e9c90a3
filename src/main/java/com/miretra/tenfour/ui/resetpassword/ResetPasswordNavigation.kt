package com.miretra.tenfour.ui.resetpassword

import androidx.navigation.NavController
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction

/**
 * Runs the reset screen's navigation actions against navController.
 */
fun navigateFromResetPassword(navController: NavController): (NavigationAction) -> Unit {
    return navController::executeNavigationAction
}

/**
 * Runs the success screen's navigation actions against navController.
 */
fun navigateFromResetPasswordSuccess(navController: NavController): (NavigationAction) -> Unit {
    return navController::executeNavigationAction
}
