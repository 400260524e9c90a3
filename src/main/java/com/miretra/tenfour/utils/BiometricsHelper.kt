/*
 * Wraps the platform BiometricPrompt. Each launch method first runs checkBiometricSupport, and
 * only then builds and shows a prompt that routes its outcome to the two constructor callbacks.
 * launchBiometric ties the prompt to a Cipher through a CryptoObject, while
 * launchBiometricForSignUp shows a plain prompt that needs explicit confirmation. Each launch
 * creates a fresh CancellationSignal and a fresh callback object, and all listeners run on the
 * context's main executor. Messages go only to the debug log.
 */
package com.miretra.tenfour.utils

import android.app.KeyguardManager
import android.content.Context
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.hardware.biometrics.BiometricManager
import android.hardware.biometrics.BiometricPrompt
import android.os.CancellationSignal
import android.util.Log
import androidx.core.app.ActivityCompat
import com.miretra.tenfour.R
import javax.crypto.Cipher

/**
 * Only a successful prompt calls onBiometricAuthSuccess, and the cancel button or a prompt
 * error calls onBiometricFailure. Rejected attempts are just logged.
 */
class BiometricsHelper(
    val context: Context,
    private val onBiometricAuthSuccess: () -> Unit,
    private val onBiometricFailure: () -> Unit
) {
    /**
     * Assigned only by getCancelletionSignal, so it stays uninitialized until the first prompt is
     * launched and afterward refers to the most recent one.
     */
    private lateinit var cancellationSignal: CancellationSignal
    private fun getAuthenticationCalBack(): BiometricPrompt.AuthenticationCallback {
        return object : BiometricPrompt.AuthenticationCallback() {
            /**
             * Errors end the prompt, so callers get the failure callback for them.
             */
            override fun onAuthenticationError(errorCode: Int, errString: CharSequence?) {
                notifyUser("Authentication Error $errorCode")
                super.onAuthenticationError(errorCode, errString)
                onBiometricFailure()
            }

            override fun onAuthenticationHelp(helpCode: Int, helpString: CharSequence?) {
                super.onAuthenticationHelp(helpCode, helpString)
            }

            override fun onAuthenticationFailed() {

                super.onAuthenticationFailed()
            }

            override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult?) {
                notifyUser("Authentication Succeeded")
                super.onAuthenticationSucceeded(result)
                onBiometricAuthSuccess()
            }

        }
    }

    /**
     * Checks three things in order: a secure lock screen, the USE_BIOMETRIC permission, then
     * strong biometric availability. The first failing check logs a message and returns false. A
     * missing BiometricManager gives null, which never equals BIOMETRIC_SUCCESS, so the result is
     * false.
     */
    fun checkBiometricSupport(): Boolean {
        val keyguardManager = context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
        if (!keyguardManager.isDeviceSecure) {
            notifyUser("lock screen security is not enabled in the setting")
            return false
        }
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.USE_BIOMETRIC) != PackageManager.PERMISSION_GRANTED) {
            notifyUser("Finger print authentication permission is not enabled")
            return false
        }
        return context.getSystemService(BiometricManager::class.java)
            ?.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) == BiometricManager.BIOMETRIC_SUCCESS
    }
    fun launchBiometric(cipher: Cipher){
        // When support is missing, no prompt is shown and neither callback runs, so the caller
        // gets no answer.
        if(checkBiometricSupport()){
            val biometricPrompt = BiometricPrompt.Builder(context)
                .setTitle(context.resources.getString(R.string.biometric_dialog_title))
                .setSubtitle(context.resources.getString(R.string.biometric_dialog_sub_title))
                .setNegativeButton(context.resources.getString(R.string.cancel) , context.mainExecutor , DialogInterface.OnClickListener { dialog, which ->
                    notifyUser("Authentication cancelled")
                    onBiometricFailure()
                })
                .build()
            // Wrapping the cipher in a CryptoObject ties this authentication to that cipher's key.
            biometricPrompt.authenticate(BiometricPrompt.CryptoObject(cipher),getCancelletionSignal() , context.mainExecutor , getAuthenticationCalBack())
        }
    }
    fun launchBiometricForSignUp(){
        if(checkBiometricSupport()){
            // Confirmation is required here, so a passive biometric still needs an explicit tap.
            // No CryptoObject is passed, so success is not bound to any key.
            val biometricPrompt = BiometricPrompt.Builder(context)
                .setTitle(context.resources.getString(R.string.biometric_dialog_title))
                .setSubtitle(" ")
                .setConfirmationRequired(true)
                .setNegativeButton(context.resources.getString(R.string.cancel) , context.mainExecutor , DialogInterface.OnClickListener { dialog, which ->
                    notifyUser("Authentication cancelled")
                    onBiometricFailure()
                })
                .build()
            biometricPrompt.authenticate(getCancelletionSignal() , context.mainExecutor , getAuthenticationCalBack())
        }
    }
    private fun getCancelletionSignal(): CancellationSignal {
        // Each launch gets a new signal that replaces the field, while an earlier prompt keeps its
        // own signal.
        cancellationSignal = CancellationSignal()
        cancellationSignal.setOnCancelListener {
            notifyUser("Ath Cancelled via Signal")
        }
        return cancellationSignal
    }
    private fun notifyUser(message: String) {
        Log.d("BIOMETRIC",message)
    }
}
