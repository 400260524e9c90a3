/*
 * Boolean change handler that writes the new value into the shared Compose state, so readers
 * recompose, then passes it to setKeepMeLoggedIn.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

class KeepLoggedInChange(
    private val checked: MutableState<Boolean>,
    private val viewModel: LoginViewModel
) : (Boolean) -> Unit {
    override fun invoke(isChecked: Boolean) {
        checked.value = isChecked
        viewModel.setKeepMeLoggedIn(isChecked)
    }
}
