/*
 * Handles the welcome screen's login tap as a function taking an Int. It turns the status bar
 * white with dark icons, logs an analytics event, then opens the onboarding screen with fixed
 * "login" and "main_activity" arguments.
 */
package com.miretra.tenfour.ui.welcome.view

import android.content.Context
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.utils.UtilityMethods

class WelcomeScreenLoginClick(
    private val systemUiController: SystemUiController,
    private val context: Context
) : (Int) -> Unit {
    override operator fun invoke(index: Int) {
        systemUiController.setStatusBarColor(
            Color.White,
            darkIcons = true
        ) // set status bar color to white
        AnalyticsManager.sendWelcomeScreenLoginClickEvent()
        UtilityMethods.openOnboardingScreen(
            context, "login", "main_activity"
        )
    }
}
