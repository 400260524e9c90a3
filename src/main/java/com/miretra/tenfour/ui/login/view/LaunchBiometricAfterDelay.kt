/*
 * Waits half a second, then shows a biometric prompt bound to the view model's cipher and reports
 * success back to it. Failure is ignored.
 */
package com.miretra.tenfour.ui.login.view

import android.content.Context
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.utils.BiometricsHelper
import kotlinx.coroutines.delay

suspend fun launchBiometricAfterDelay(viewModel: LoginViewModel, context: Context) {
    delay(500L)
    // When the view model holds no cipher, no prompt appears.
    viewModel.cipherForBiometric?.let { cipher ->
        val biometricsHelper = BiometricsHelper(
            context,
            { viewModel.onBiometricSuccess() },
            { }
        )

        if (biometricsHelper.checkBiometricSupport()) {
            biometricsHelper.launchBiometric(cipher)
        }
    }
}
