/*
 * Stores password edits in the view model and validates each accepted one.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class PasswordChangeHandler(private val viewModel: CreateAccountViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        // Longer input is dropped whole, so a 33-character paste leaves the previous value
        // unchanged.
        if (it.length <= 32) {
            viewModel.password.value = it
            viewModel.validatePassword(true)
        }
    }
}
