/*
 * Click callback that ignores its Int argument and emits the ForgotPassword login action through
 * the supplied emitter.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.login.viewmodel.LoginActions

private class ForgotPasswordClickHandler(
    private val actionEmitter: (UIAction) -> Unit
) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        actionEmitter(LoginActions.ForgotPassword)
    }
}
