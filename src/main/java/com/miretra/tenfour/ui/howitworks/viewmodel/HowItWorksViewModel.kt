/*
 * Turns how-it-works click actions into either a back navigation or a flag that the composable can
 * observe to close the screen.
 */
package com.miretra.tenfour.ui.howitworks.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction

class HowItWorksViewModel : BaseViewModel<HowItWorksState>(HowItWorksState("")) {

    /**
     * Compose state, so readers recompose when CloseHowItWorks sets it true.
     */
    var closeHowItWorks: MutableState<Boolean> = mutableStateOf(false)

    override fun handleAction(uiAction: UIAction) {

        // Any other action falls through with no effect.
        if (uiAction is HowItWorksActions.PopOffStack) {
            performNavigationAction(NavigationAction.NavigateBack)
        } else if (uiAction is HowItWorksActions.CloseHowItWorks) {
            closeHowItWorks.value = true
        }
    }
}
