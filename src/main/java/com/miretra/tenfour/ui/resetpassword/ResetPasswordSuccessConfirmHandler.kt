/*
 * Closes the success dialog first and then asks the view model to go to login.
 */
package com.miretra.tenfour.ui.resetpassword

internal class ResetPasswordSuccessConfirmHandler(private val viewModel: ResetPasswordViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.dismissDialog()
        viewModel.goToLogin()
    }
}
