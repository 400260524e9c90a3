/*
 * Defines route strings: path overrides BaseRoute's member, and the four other vals are plain
 * instance properties.
 */
package com.miretra.tenfour.ui.mfa.route

import com.miretra.tenfour.base.BaseRoute

class MFARoute : BaseRoute() {
	override val path = "mfa_enrollment"
	val codeEntry = "mfa_code_entry"
	val phoneNoEntry = "mfa_phone_no_entry"
	val privacyPolicy = "privacy_policy_screen"
	val paymentSetup = "maf_code_payment_setup_screen"
}
