/*
 * Handles the continue click during factor enrollment: with a factor selected, it clears the view
 * model's hasEffectRun flag, requests enrollment for that factor's type, then logs the click; with
 * no selection it does nothing.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState

import com.okta.authn.sdk.resource.Factor
import com.okta.authn.sdk.resource.FactorType
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel

internal class EnrollContinueAction(
    selectedOption: Factor?,
    viewModel: MfaWorkflowVewModel,
    signUpFlow: MutableState<Boolean>
): Function0<Unit> {

    private val selectedOption = selectedOption
    private val viewModel = viewModel
    private val signUpFlow = signUpFlow

    override fun invoke() {
        val factor = selectedOption
        if (factor != null) {
            val mfaWorkflowVewModel = viewModel
            val mutableState = signUpFlow

            mfaWorkflowVewModel.hasEffectRun.value = false
            // The sign-up flag is read when the click happens, not when the action is built, so
            // later changes to that state are seen here.
            mfaWorkflowVewModel.requestEnrollmentForFactorType(factor.getType() as FactorType, mutableState.value)
            AnalyticsManager.sendMFAEnrollContinueClick()
        }
    }
}
