/*
 * Click handler that ignores its Int argument, runs the helper's checkBiometricSupport, then calls
 * launchBiometric with the cipher it was built with.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.utils.BiometricsHelper
import javax.crypto.Cipher

class BiometricAuthClick(
    private val biometricsHelper: BiometricsHelper,
    private val cipher: Cipher
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        biometricsHelper.checkBiometricSupport()
        biometricsHelper.launchBiometric(cipher)
    }
}
