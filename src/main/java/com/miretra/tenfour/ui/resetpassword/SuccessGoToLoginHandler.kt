/*
 * Emits GoToLogin through the supplied emitter each time it is invoked, and holds no other state.
 */
package com.miretra.tenfour.ui.resetpassword

import com.miretra.tenfour.base.UIAction

internal class SuccessGoToLoginHandler(private val actionEmitter: (UIAction) -> Unit) : () -> Unit {
    override fun invoke() {
        actionEmitter.invoke(ResetPasswordActions.GoToLogin)
    }
}
