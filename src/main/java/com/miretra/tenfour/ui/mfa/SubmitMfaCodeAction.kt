/*
 * Builds the submit handler for the six-digit code. It joins the digit states, and only when the
 * result is six characters long does it clear the error on the login or MFA-workflow view model.
 * It then sends the code for factor activation and logs a verify-click analytics event.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.IViewModel
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel

class SubmitMfaCodeAction(
    private val isLogin: Boolean,
    private val viewModel: IViewModel,
    private val digit1Delegate: MutableState<String>,
    private val digit2Delegate: MutableState<String>,
    private val digit3Delegate: MutableState<String>,
    private val digit4Delegate: MutableState<String>,
    private val digit5Delegate: MutableState<String>,
    private val digit6Delegate: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        val code =
            digit1Delegate.value + digit2Delegate.value + digit3Delegate.value +
                digit4Delegate.value + digit5Delegate.value + digit6Delegate.value
        // Only submit once all six digits are entered
        if (code.length == 6) {
            if (isLogin) {
                (viewModel as LoginViewModel).resetError()
                // The cast on the line above smart-casts viewModel, so no second cast is needed
                // here.
                viewModel.sendCodeForFactorActivation(code)
            } else {
                (viewModel as MfaWorkflowVewModel).resetError()
                viewModel.sendCodeForFactorActivation(code)
            }
            // Reached only after a six-character code was sent.
            AnalyticsManager.sendMFAVerifyClickEvent()
        }
    }
}
