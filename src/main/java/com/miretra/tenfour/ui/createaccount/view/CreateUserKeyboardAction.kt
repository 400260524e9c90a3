/*
 * Keyboard action that calls createUser only while the view model's enableNextButton flag is true,
 * so the keyboard key is gated like the next button.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class CreateUserKeyboardAction(private var viewModel: CreateAccountViewModel) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        if (viewModel.enableNextButton.value) {
            viewModel.createUser()
        }
    }

}
