/*
 * A no-argument function object for the login press that hides any soft keyboard, clears the
 * sign-up flag, then asks the view model to log in.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel

internal class LoginClickAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val privacyViewModel: PrivacyPolicyViewModel,
    private val viewModel: LoginViewModel,
) :
    () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        privacyViewModel.setSignUpFlow(false)
        viewModel.login()
    }
}
