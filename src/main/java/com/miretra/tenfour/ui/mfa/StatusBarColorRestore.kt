/*
 * Used as the result of a DisposableEffect: when the effect leaves composition, it sets the status
 * bar to white.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

internal class StatusBarColorRestore(private val systemUiController: SystemUiController) :
    DisposableEffectResult {
    /**
     * White is set whatever colour the status bar had before.
     */
    override fun dispose() {
        systemUiController.setStatusBarColor(
            color = Color.White,
        )
    }
}
