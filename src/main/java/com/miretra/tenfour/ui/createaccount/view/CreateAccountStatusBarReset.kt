/*
 * Disposable-effect result that sets the status bar color back to white whenever its effect is
 * disposed, on leaving composition or when its keys change.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

class CreateAccountStatusBarReset(private val systemUiController: SystemUiController): DisposableEffectResult {
    override fun dispose() {
        systemUiController.setStatusBarColor(Color.White)
    }
}
