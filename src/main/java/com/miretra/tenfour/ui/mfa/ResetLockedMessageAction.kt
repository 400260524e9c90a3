/*
 * Wraps a no-argument callback that casts its view model to LoginViewModel and clears its locked
 * message.
 */
package com.miretra.tenfour.ui.mfa

import com.miretra.tenfour.base.IViewModel
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel

class ResetLockedMessageAction(
    private val viewModel: IViewModel
) : () -> Unit {
    override fun invoke() {
        (viewModel as LoginViewModel).resetLockedMessage()
    }
}
