/*
 * Handles the welcome screen's get-started tap as a no-argument function object: it turns the
 * status bar white with dark icons, logs an analytics event, then opens one of two activities.
 */
package com.miretra.tenfour.ui.welcome.view

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.utils.UtilityMethods

class WelcomeScreenGetStartedClick(
    private val systemUiController: SystemUiController,
    private val context: Context,
    private val skipValueProp: State<Boolean>,
) : () -> Unit {
    override operator fun invoke() {
        systemUiController.setStatusBarColor(
            Color.White,
            darkIcons = true
        ) // set status bar color to white
        AnalyticsManager.sendGetStartedNowClickEvent()
        // The state is read at tap time, not at construction, so its latest value picks the route.
        if (skipValueProp.value) {
            UtilityMethods.openBottomActivityClearTask(context)
        } else {
            UtilityMethods.openBenefitsActivity(context)
        }
    }
}
