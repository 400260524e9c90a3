/*
 * Maps notification-enable screen actions to navigation, starting from a state with an empty
 * parameter.
 */
package com.miretra.tenfour.ui.notification.viewmodel

import com.miretra.tenfour.base.BaseViewModel
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.notification.NotificationEnableState

class NotificationEnableViewModel : BaseViewModel<NotificationEnableState>(NotificationEnableState("")) {
    override fun handleAction(uiAction: UIAction) {
        // Only PopOffStack is handled, as a back navigation; any other action falls through with
        // no effect.
        when (uiAction) {
            is NotificationEnableActions.PopOffStack -> performNavigationAction(NavigationAction.NavigateBack)
        }
    }
}
