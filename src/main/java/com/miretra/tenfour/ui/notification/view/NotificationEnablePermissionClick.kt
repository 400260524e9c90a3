/*
 * Runs when the user taps the enable-notifications button. If POST_NOTIFICATIONS is already
 * granted, it saves notifications as on and opens the bottom-nav activity straight away. Otherwise
 * it starts the system permission request, and the launcher passes the Boolean answer to its own
 * result callback.
 */
package com.miretra.tenfour.ui.notification.view

import android.Manifest
import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.google.accompanist.permissions.isGranted
import com.miretra.tenfour.base.PreferencesManager

/**
 * Implementing () -> Unit lets an instance be passed wherever a click callback is expected; the
 * permission status is read on each tap, not when the object is built.
 */
@OptIn(ExperimentalPermissionsApi::class)
class NotificationEnablePermissionClick(
    private val notificationPermissionState: PermissionState,
    private val preference: PreferencesManager,
    private val context: Context,
    private val permissionLauncher: ManagedActivityResultLauncher<String, Boolean>
) : () -> Unit {
    override fun invoke() {
        if (notificationPermissionState.status.isGranted) {
            // Permission already granted
            preference.setNotificationOn(true) // Update preference
            openBottomNavScreen(context)
        } else {
            // Request the permission
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
    }
}
