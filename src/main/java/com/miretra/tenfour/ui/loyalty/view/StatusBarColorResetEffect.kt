package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

// Sets the status bar back to white when the effect is disposed.
class StatusBarColorResetEffect(
    private val systemUiController: SystemUiController
) : DisposableEffectResult {
    override fun dispose() {
        // Runs when the enclosing effect leaves composition or its keys change. It always restores
        // white, not whatever color was set before.
        systemUiController.setStatusBarColor(Color.White)
    }
}
