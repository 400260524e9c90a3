/*
 * Checkbox callback that writes the new state to local Compose state first, then forwards the same
 * value to the view model's keep-logged-in setting.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

private class RememberMeToggleHandler(
    private val checked: MutableState<Boolean>,
    private val viewModel: LoginViewModel
) : (Boolean) -> Unit {
    override fun invoke(newState: Boolean) {
        checked.value = newState
        viewModel.setKeepMeLoggedIn(newState)
    }
}
