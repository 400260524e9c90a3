/*
 * Turns onboarding click actions into navigation requests and exposes customer support contact
 * details from the injected PreferencesManager. handleAction hands each OnboardingActions object
 * to performNavigationAction, inherited from BaseViewModel, and the screen state starts as an
 * OnBoardingAccountState built from a constant string.
 */
package com.miretra.tenfour.ui.onboarding.viewmodel

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.createaccount.route.CreateAccountRoute
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.onboarding.OnBoardingAccountState
import com.miretra.tenfour.ui.welcome.WelcomeNavigationRoute

class OnboardingViewModel(private val preferencesManager: PreferencesManager): BaseViewModel<OnBoardingAccountState>(
    OnBoardingAccountState("")) {

    private val TAG = "CreateAccountViewModel"

    override fun handleAction(uiAction: UIAction) {

        // Any UIAction that is not one of these OnboardingActions objects falls through with no
        // effect; the welcome screen is the only target reached with PopAllAndNavigateTo instead
        // of NavigateTo.
        when (uiAction) {
            is OnboardingActions.PopOffStack -> performNavigationAction(NavigationAction.NavigateBack)
            is OnboardingActions.GoToLoginScreen -> performNavigationAction(NavigationAction.NavigateTo(LoginNavigationRoute().path))
            is OnboardingActions.GoToAccountCreateScreen -> performNavigationAction(NavigationAction.NavigateTo(
                CreateAccountRoute().path))
            is OnboardingActions.GoToWelcomeScreen -> performNavigationAction(NavigationAction.PopAllAndNavigateTo(
                WelcomeNavigationRoute().path))


        }
    }

    override fun onCleared() {
        super.onCleared()
    }

    /**
     * Both support getters read PreferencesManager on every call.
     */
    fun getCustomerSupportNumber() = preferencesManager.getCustomerSupportNumber()

    fun getCustomerSupportEmail() = preferencesManager.getCustomerSupportEmail()



}
