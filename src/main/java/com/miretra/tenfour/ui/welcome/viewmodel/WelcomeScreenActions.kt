/*
 * Defines the welcome screen's three click actions as singleton ClickAction subclasses for
 * matching.
 */
package com.miretra.tenfour.ui.welcome.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class WelcomeScreenActions : ClickAction() {



    // ------------------------- Click Actions
    object GetStarted : WelcomeScreenActions()
    object Continue: WelcomeScreenActions()
    object GoToLogIn: WelcomeScreenActions()

}
