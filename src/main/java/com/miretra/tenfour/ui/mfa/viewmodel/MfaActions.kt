package com.miretra.tenfour.ui.mfa.viewmodel

import com.miretra.tenfour.base.ClickAction

/**
 * Each action is a stateless singleton, so two references to the same action compare equal.
 */
sealed class MfaActions : ClickAction() {
	object StartMfaEnrollment : ClickAction()
	object InputPhoneNumber : ClickAction()
	object InputMfaCode : ClickAction()
	object PrivacyPolicy : ClickAction()
	object PaymentSetup : ClickAction()
	object GoBack : ClickAction()
}
