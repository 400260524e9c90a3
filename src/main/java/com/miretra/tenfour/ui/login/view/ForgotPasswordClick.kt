/*
 * Click handler that ignores its Int argument and sends LoginActions.ForgotPassword through the
 * supplied emitter on every call.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.login.viewmodel.LoginActions

class ForgotPasswordClick(
    private val actionEmitter: (UIAction) -> Unit
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        actionEmitter(LoginActions.ForgotPassword)
    }
}
