/*
 * Defines the onboarding click actions as singleton objects, which
 * OnboardingViewModel.handleAction maps one-to-one onto navigation steps.
 */
package com.miretra.tenfour.ui.onboarding.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class OnboardingActions: ClickAction() {
    object GoToWelcomeScreen: OnboardingActions()
    object GoToAccountCreateScreen: OnboardingActions()
    object GoToLoginScreen: OnboardingActions()
    object PopOffStack : OnboardingActions()

}
