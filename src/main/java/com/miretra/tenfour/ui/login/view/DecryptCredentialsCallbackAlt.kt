/*
 * No-argument callback with the same behaviour: every call is passed straight to
 * decryptCredentials on the view model.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

class DecryptCredentialsCallbackAlt(
    private val viewModel: LoginViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.decryptCredentials()
    }
}
