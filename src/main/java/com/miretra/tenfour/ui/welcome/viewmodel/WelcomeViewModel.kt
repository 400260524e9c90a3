/*
 * Turns welcome screen clicks into navigation requests. handleAction matches each
 * WelcomeScreenActions object and passes a route path to performNavigationAction, and the stored
 * registration flag decides where Get Started leads.
 */
package com.miretra.tenfour.ui.welcome.viewmodel

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.createaccount.route.CreateAccountRoute
import com.miretra.tenfour.ui.login.route.LoginNavigationRoute
import com.miretra.tenfour.ui.privacypolicy.PrivacyPolicyNavigationRoute
import com.miretra.tenfour.ui.waitlist.view.JoinWaitListScreenRoute
import com.miretra.tenfour.ui.welcome.WelcomeState

/**
 * Starts from WelcomeState("") and never updates that state anywhere in this class.
 */
class WelcomeViewModel(val preferencesManager: PreferencesManager) : BaseViewModel<WelcomeState>(WelcomeState("")) {

    override fun handleAction(uiAction: UIAction) {
        when (uiAction) {
            is WelcomeScreenActions.GetStarted -> {
                // True sends the user to the privacy policy step and false sends them to the wait
                // list, so registration opens only when the flag allows it.
                if(isAccountRegistrationEnabled()){
                    performNavigationAction(NavigationAction.NavigateTo(PrivacyPolicyNavigationRoute().path))
                }else{
                    performNavigationAction(NavigationAction.NavigateTo(JoinWaitListScreenRoute().path))
                }
            }

            is WelcomeScreenActions.Continue -> {
                performNavigationAction(NavigationAction.NavigateTo(CreateAccountRoute().path))
            }
            is WelcomeScreenActions.GoToLogIn -> {
                // Unlike the other actions, this one uses PopAllAndNavigateTo rather than
                // NavigateTo.
                performNavigationAction(NavigationAction.PopAllAndNavigateTo(LoginNavigationRoute().path))
            }

            else -> {
            }
        }
    }
    fun isAccountRegistrationEnabled(): Boolean{
        return preferencesManager.getGlobalCanRegister()
    }
}
