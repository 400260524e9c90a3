/*
 * Closes the success dialog without the navigation step that the confirm handler adds.
 */
package com.miretra.tenfour.ui.resetpassword

internal class ResetPasswordSuccessDismissHandler(private val viewModel: ResetPasswordViewModel) :
    () -> Unit {
    override fun invoke() {
        viewModel.dismissDialog()
    }
}
