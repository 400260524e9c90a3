/*
 * A closed set of stateless click events for account creation. Because the class is sealed, a
 * `when` over it can be exhaustive. Each case is a singleton object, so equality checks compare
 * identity.
 */
package com.miretra.tenfour.ui.createaccount.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class CreateAccountActions : ClickAction() {
    object GoToWelcomeScreen : CreateAccountActions()
    object GoToAccountCreateScreen : CreateAccountActions()
    object GoToMFAEnrollmentScreen : CreateAccountActions()
    object GoToLoginScreen : CreateAccountActions()
    object GoToPrivacyPolicyScreen : CreateAccountActions()

    object PopOffStack : CreateAccountActions()

    object GoToSuccessScreen : CreateAccountActions()
}
