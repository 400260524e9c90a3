/*
 * Turns benefits-screen click actions into either a back navigation or a close flag, and records
 * through the preferences manager that the screen was shown. Any other UIAction passed to
 * handleAction is ignored.
 */
package com.miretra.tenfour.ui.benefits.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.benefits.BenefitScreenState

class BenefitsViewModel(
    val preferencesManager: PreferencesManager,
) : BaseViewModel<BenefitScreenState>(BenefitScreenState("")) {

    /**
     * Compose state that CloseBenefitsScreen sets to true; nothing in this class sets it back to
     * false.
     */
    var closeBenefitsScreen: MutableState<Boolean> = mutableStateOf(false)

    override fun handleAction(uiAction: UIAction) {
        if (uiAction is BenefitsScreenActions.PopOffStack) {
            performNavigationAction(NavigationAction.NavigateBack)
        } else if(uiAction is BenefitsScreenActions.CloseBenefitsScreen) {
            closeBenefitsScreen.value = true
        }
    }

    fun benefitScreenDisplayed() {
        preferencesManager.setBenefitsScreensDisplayed(true)
    }

}
