/*
 * Copies the typed text into the view model, revalidates it and clears any earlier user-not-found
 * error.
 */
package com.miretra.tenfour.ui.resetpassword

internal class ResetPasswordEmailChangeHandler(private val viewModel: ResetPasswordViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.email.value = it
        viewModel.validateEmail()
        viewModel.userNotFound.value = false
    }
}
