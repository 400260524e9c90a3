/*
 * Waits 500 ms, then shows a biometric prompt; on success the view model decrypts the stored
 * credentials, and on failure nothing happens.
 */
package com.miretra.tenfour.ui.login.view

import android.content.Context
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.utils.BiometricsHelper
import kotlinx.coroutines.delay

internal suspend fun launchBiometricAfterDelay(viewModel: LoginViewModel, context: Context) {
    delay(500L)
    // No prompt is shown if the cipher is null or the device lacks biometric support.
    viewModel.getCipherForBiometric()?.let { cipher ->
        val biometricsHelper = BiometricsHelper(
            context,
            DecryptCredentialsAction(viewModel),
            EmptyBiometricsFailureAction,
        )
        if (biometricsHelper.checkBiometricSupport()) {
            biometricsHelper.launchBiometric(cipher)
        }
    }
}
