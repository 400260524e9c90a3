/*
 * A closed set of click actions, one for each navigation target that
 * JoinWaitListViewModel.handleAction handles.
 */
package com.miretra.tenfour.ui.waitlist.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class JoinWaitListActions : ClickAction() {

    object PopOffStack : JoinWaitListActions()
    object GoToConfirmationScreen : JoinWaitListActions()
    object GoToLoginScreen : JoinWaitListActions()
    object GoToWelcomeScreen : JoinWaitListActions()
}
