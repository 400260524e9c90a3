/*
 * Click callback that ignores its Int argument and starts biometric authentication with the held
 * cipher.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.utils.BiometricsHelper
import javax.crypto.Cipher

private class BiometricLaunchHandler(
    private val biometricsHelper: BiometricsHelper,
    private val cipher: Cipher
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        // The support check runs before every launch.
        biometricsHelper.checkBiometricSupport()
        biometricsHelper.launchBiometric(cipher)
    }
}
