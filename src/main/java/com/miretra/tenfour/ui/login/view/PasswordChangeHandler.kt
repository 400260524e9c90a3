/*
 * Text change handler that writes the typed password into Compose state and copies it to the view
 * model's loginPassword.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

class PasswordChangeHandler(
    private val viewModel: LoginViewModel,
    private val password: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        password.value = value
        viewModel.loginPassword = password.value
        // Each edit sets loginFailedAction to null, so an earlier failure is dropped as soon as
        // the user types.
        viewModel.loginFailedAction.value = null
    }
}
