/*
 * Click actions of the privacy policy screen: accept, go back, or open account creation.
 */
package com.miretra.tenfour.ui.privacypolicy.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class PrivacyPolicyScreenActions: ClickAction(){
    object Accept : PrivacyPolicyScreenActions()
    object PopOffStack: PrivacyPolicyScreenActions()
    object GoToAccountCreateScreen: PrivacyPolicyScreenActions()
}
