/*
 * Click actions the how-it-works screen sends to its view model's handleAction.
 */
package com.miretra.tenfour.ui.howitworks.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class HowItWorksActions : ClickAction() {
    object PopOffStack : HowItWorksActions()
    object GoToWelcomeScreen: HowItWorksActions()
    object CloseHowItWorks: HowItWorksActions()
}
