/*
 * A function object taking a click offset, which it ignores: it sets the privacy flow to sign-up,
 * emits the SignUp action, then records a get-started click for analytics.
 */
package com.miretra.tenfour.ui.login.view

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.login.viewmodel.LoginActions
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel

internal class SignUpClickAction(
    private val privacyViewModel: PrivacyPolicyViewModel,
    private val actionEmitter: (UIAction) -> Unit
) :
    (Int) -> Unit {
    override fun invoke(offset: Int) {
        privacyViewModel.setSignUpFlow(true)
        actionEmitter(LoginActions.SignUp)
        AnalyticsManager.sendGetStartedNowClickEvent()
    }

}
