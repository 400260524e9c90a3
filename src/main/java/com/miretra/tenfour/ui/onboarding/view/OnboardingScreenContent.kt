/*
 * Lays out the gate experience screen inside the caller's inner padding and turns its three button
 * taps into analytics events. Two of the taps also emit a UI action, and the close tap calls a
 * close handler instead.
 */
package com.miretra.tenfour.ui.onboarding.view

import android.content.Context
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.onboarding.viewmodel.OnboardingActions

@Composable
fun OnboardingScreenContent(
    innerPadding: PaddingValues,
    actionEmitter: (UIAction) -> Unit,
    context: Context
) {

    // The padding is applied once here, so the content stays clear of whatever produced
    // innerPadding.
    val modifier = Modifier.padding(innerPadding)
    // Login emits its action before sending analytics, while create-account and close send
    // analytics first. Close skips actionEmitter and passes the context to closeIconClick.
    GateExperienceContent(
        modifier = modifier,
        onLoginClicked = {
            actionEmitter(OnboardingActions.GoToLoginScreen)
            AnalyticsManager.sendGateExpLoginButtonTapped()
              },
        onCreateAccountClicked = {
            AnalyticsManager.sendGateExpCreateAcctBtnTapped()
            actionEmitter(OnboardingActions.GoToAccountCreateScreen)
        },
        onClickClose = {
            AnalyticsManager.sendGateExpCloseBtnTapped()
            closeIconClick(context = context)
        },
        )
}
