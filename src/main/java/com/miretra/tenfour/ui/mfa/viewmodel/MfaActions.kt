package com.miretra.tenfour.ui.mfa.viewmodel

import com.miretra.tenfour.base.ClickAction

/**
 * Closed set of singleton ClickAction subtypes, so a when over MfaActions can cover all seven
 * cases without an else branch.
 */
sealed class MfaActions : ClickAction() {
	object StartMfaEnrollment : MfaActions()
	object InputPhoneNumber : MfaActions()
	object InputMfaCode : MfaActions()
	object PrivacyPolicy : MfaActions()
	object PaymentSetup : MfaActions()
	object GoBack : MfaActions()
	object BackToLogin : MfaActions()
}
