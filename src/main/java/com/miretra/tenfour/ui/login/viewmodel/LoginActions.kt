/*
 * Defines the closed set of login and MFA click actions as singleton ClickAction objects, so a
 * when over LoginActions can be exhaustive without an else branch.
 */
package com.miretra.tenfour.ui.login.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class LoginActions : ClickAction() {

    object SignUp : LoginActions()
    object ForgotPassword : LoginActions()
    object PopOffStack : LoginActions()
    object BackToLogin : LoginActions()
    object MFAEnroll : LoginActions()
    object MFACodeEntry : LoginActions()
    object GoToLoginScreen : LoginActions()
    object MFAVerified : LoginActions()
    object GoToWelcomeScreen : LoginActions()
    object GoToPrivacyPolicyScreen : LoginActions()
    object OktaLogin : LoginActions()
}
