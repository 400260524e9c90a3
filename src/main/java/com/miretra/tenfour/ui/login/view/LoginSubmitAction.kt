/*
 * Submit callback that hides the software keyboard, if a controller exists, before asking the view
 * model to log in.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.ui.platform.SoftwareKeyboardController
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

private class LoginSubmitAction(
    private val keyboardController: SoftwareKeyboardController?,
    private val viewModel: LoginViewModel
) : () -> Unit {
    override fun invoke() {
        keyboardController?.hide()
        viewModel.login()
    }
}
