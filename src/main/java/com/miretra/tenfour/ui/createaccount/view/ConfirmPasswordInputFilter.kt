/*
 * Stores typed confirm-password text and revalidates it; an edit longer than 32 characters is
 * dropped, so the previous value stays.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class ConfirmPasswordInputFilter(private var viewModel: CreateAccountViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        if (it.length <= 32) {
            viewModel.confirmPassword.value = it
            viewModel.validateConfirmPassword()
        }
    }
}
