/*
 * Handles the skip choice: saves notifications as off and opens the bottom-nav activity without
 * ever requesting the permission.
 */
package com.miretra.tenfour.ui.notification.view

import android.content.Context
import com.miretra.tenfour.base.PreferencesManager

class NotificationEnableSkipClick(
    private val preference: PreferencesManager,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        preference.setNotificationOn(false) // Update preference to false on skip
        openBottomNavScreen(context)
    }
}
