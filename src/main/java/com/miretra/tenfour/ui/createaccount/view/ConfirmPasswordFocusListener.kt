/*
 * Runs confirm-password validation on the view model whenever the field reports that it is not
 * focused, such as when the user leaves it.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.ui.focus.FocusState

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class ConfirmPasswordFocusListener(private var viewModel: CreateAccountViewModel) :
    (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (!focusState.isFocused) {
            viewModel.validateConfirmPassword()
        }
    }

}
