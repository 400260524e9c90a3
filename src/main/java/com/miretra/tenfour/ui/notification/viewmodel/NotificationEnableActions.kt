/*
 * Click actions for the notification-enable screen; its only action pops the screen.
 */
package com.miretra.tenfour.ui.notification.viewmodel

import com.miretra.tenfour.base.ClickAction

sealed class NotificationEnableActions : ClickAction() {
    object PopOffStack : NotificationEnableActions()
}
