/*
 * Focus callback that validates the password whenever the field reports it is not focused.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.ui.focus.FocusState
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class PasswordFocusValidator(private val viewModel: CreateAccountViewModel) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (!state.isFocused) {
            viewModel.validatePassword(false)
            // The confirmation field is rechecked only if it already holds text; an empty one is
            // left unvalidated here.
            if (viewModel.confirmPassword.value.length > 0) {
                // validate confirm password
                viewModel.validateConfirmPassword()
            }
        }
    }
}
