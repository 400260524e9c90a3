/*
 * Submits the account by calling createUser, but only while the view model's enableNextButton flag
 * is true; the keyboard scope argument is unused.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class CreateUserSubmitAction(private var viewModel: CreateAccountViewModel) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        if (viewModel.enableNextButton.value) {
            viewModel.createUser()
        }
    }

}
