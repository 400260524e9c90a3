package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

class ResetLockedMessageAction (
    private val viewModel: LoginViewModel
) : () -> Unit {
    /**
     * Asks the view model to reset the locked-account message.
     */
    override fun invoke() {
        viewModel.resetLockedMessage()
    }
}
