/*
 * Passes the button click to the view model's resetPassword, with no checks of its own.
 */
package com.miretra.tenfour.ui.resetpassword

internal class ResetPasswordSubmitHandler(
    private val viewModel: ResetPasswordViewModel
) : () -> Unit {
    override fun invoke() {
        viewModel.resetPassword()
    }
}
