/*
 * Takes the Boolean result of the POST_NOTIFICATIONS request, saves it as the notification
 * preference, and opens the bottom-nav activity in both cases, so a denial still moves the user
 * on.
 */
package com.miretra.tenfour.ui.notification.view

import android.content.Context
import com.miretra.tenfour.base.PreferencesManager

class NotificationPermissionResultHandler(
    private val preference: PreferencesManager,
    private val context: Context
) : (Boolean) -> Unit {
    override fun invoke(isGranted: Boolean) {
        if (isGranted) {
            preference.setNotificationOn(true)
            openBottomNavScreen(context)
        } else {
            preference.setNotificationOn(false)
            openBottomNavScreen(context)
        }
    }
}
