/*
 * Sets the status bar back to transparent when invoked, undoing the white bar that the welcome tap
 * handlers set.
 */
package com.miretra.tenfour.ui.welcome.view

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

class WelcomeScreenStatusBarTransparent(private val systemUiController: SystemUiController) : () -> Unit {
    override operator fun invoke() {
        systemUiController.setStatusBarColor(Color.Transparent)
    }
}
