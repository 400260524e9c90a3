/*
 * Returns a composable lambda that takes padding, so a Scaffold can use it as content, rather than
 * being a composable itself. Inside composition it builds a PreferencesManager and registers a
 * permission launcher whose result goes to NotificationPermissionResultHandler. The enable
 * button's handler is built from the permission state, the preferences, the context and that
 * launcher. The skip button's handler gets only the preferences and the context. All parts are
 * centered in one column with 16 dp gaps, inside the Scaffold's padding plus a 16 dp side margin.
 */
package com.miretra.tenfour.ui.notification.view

import android.content.Context
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionState
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.theme.ThemeColorBlack

/**
 * Body of the notification landing screen: picture in the top [rowHeight], then the text, the
 * enable button (asks for POST_NOTIFICATIONS) and the skip button.
 */
@OptIn(ExperimentalPermissionsApi::class)
fun NotificationEnableLandingContent(
    context: Context,
    rowHeight: Dp,
    notificationPermissionState: PermissionState,
): @Composable (PaddingValues) -> Unit = { padding ->
    val preference = PreferencesManager(context)
    val permissionLauncher = rememberLauncherForActivityResult(
        ActivityResultContracts.RequestPermission(),
        NotificationPermissionResultHandler(preference, context)
    )
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(horizontal = 16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        // The box takes exactly rowHeight and centers the picture in it, so the text starts at the
        // same height whatever the picture's size.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(rowHeight),
            contentAlignment = Alignment.Center
        ) {
            // The picture is decorative and has no content description.
            Image(painter = painterResource(R.drawable.ic_notification_enable), contentDescription = null)
        }
        // Title and directions are center-aligned so wrapped lines stay centered under the
        // picture.
        Text(
            text = stringResource(R.string.enable_notifications_title),
            style = MaterialTheme.typography.headlineSmall,
            color = ThemeColorBlack,
            textAlign = TextAlign.Center
        )
        Text(
            text = stringResource(R.string.enable_notifications_directions),
            color = MaterialTheme.colorScheme.tertiary,
            textAlign = TextAlign.Center
        )
        // The click handler is built with the launcher registered above, so the launcher exists
        // before any tap can use it.
        Button(
            modifier = Modifier.fillMaxWidth(),
            onClick = NotificationEnablePermissionClick(
                notificationPermissionState, preference, context, permissionLauncher
            )
        ) {
            // The label comes from a string resource, while the skip button's label below is
            // prebuilt.
            Text(text = stringResource(R.string.enable_notifications_allow))
        }
        // The skip label is passed as the laterButtonText content lambda rather than as an inline
        // Text.
        TextButton(
            modifier = Modifier.fillMaxWidth(),
            onClick = NotificationEnableSkipClick(preference, context),
            content = ComposableSingletonsNotificationEnableScreenKt.laterButtonText
        )
    }
}
