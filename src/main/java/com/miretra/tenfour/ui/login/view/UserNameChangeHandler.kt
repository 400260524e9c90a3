/*
 * Text change handler that stores the typed email in Compose state, copies it to loginEmail, runs
 * validateEmail and clears any login failure.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

class UserNameChangeHandler(
    private val viewModel: LoginViewModel,
    private val userName: MutableState<String>
) : (String) -> Unit {
    override fun invoke(value: String) {
        userName.value = value
        viewModel.loginEmail = userName.value
        viewModel.validateEmail()
        // Only an exactly empty value clears the stored preferences email, so a field holding just
        // spaces keeps it.
        if (userName.value == "") {
            viewModel.preferencesManager.userEmail = ""
        }
        viewModel.loginFailedAction.value = null
    }
}
