/*
 * Wraps the view model's credential decryption as a no-argument callback for biometric success.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

internal class DecryptCredentialsAction(private val viewModel: LoginViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.decryptCredentials()
    }
}
