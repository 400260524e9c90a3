/*
 * Builds the resend-code click handler as a function object whose Int argument is ignored. When
 * resending is enabled, it clears the six digit states, refocuses the first field, and asks the
 * login or MFA-workflow view model to resend the challenge and clear its error. It then restarts
 * the cooldown in the seconds state that countdownSeconds decrements and launches a snackbar in
 * the given scope.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.miretra.tenfour.base.IViewModel
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ResendCodeAction(
    private val text1: FocusRequester,
    private val isLogin: Boolean,
    private val viewModel: IViewModel,
    private val coroutineScope: CoroutineScope,
    private val isResendCodeEnableDelegate: MutableState<Boolean>,
    private val digit1Delegate: MutableState<String>,
    private val digit2Delegate: MutableState<String>,
    private val digit3Delegate: MutableState<String>,
    private val digit4Delegate: MutableState<String>,
    private val digit5Delegate: MutableState<String>,
    private val digit6Delegate: MutableState<String>,
    private val secondsToEnableDelegate: MutableState<Int>,
    private val snackbarHostState: SnackbarHostState
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        // Taps made while the flag is false do nothing at all.
        if (isResendCodeEnableDelegate.value) {
            digit1Delegate.value = ""
            digit2Delegate.value = ""
            digit3Delegate.value = ""
            digit4Delegate.value = ""
            digit5Delegate.value = ""
            digit6Delegate.value = ""

            text1.requestFocus()
            // isLogin picks the cast target, and a view model of the other type makes the cast
            // throw ClassCastException.
            if (isLogin) {
                (viewModel as LoginViewModel).resendFactorChallenge()
                (viewModel).resetError()
            } else {
                (viewModel as MfaWorkflowVewModel).resendFactorChallenge()
                (viewModel).resetError()
            }
            // Restart the resend cooldown
            secondsToEnableDelegate.value = 30

            // showSnackbar suspends until dismissal, so it runs in a launched coroutine instead of
            // holding up invoke.
            coroutineScope.launch {
                showMessageSnackbar(snackbarHostState, "")
            }
        }
    }
}
