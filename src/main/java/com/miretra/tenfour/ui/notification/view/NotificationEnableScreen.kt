/*
 * Adds the notification-enable destination to the navigation graph and builds its screen: a
 * Scaffold with a back arrow in the top bar and a body sized from the screen height. The
 * permission state created here is handed to the body. openBottomNavScreen is the common exit that
 * every click and result handler in this package calls after saving the preference.
 */
package com.miretra.tenfour.ui.notification.view

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.rememberPermissionState
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.notification.viewmodel.NotificationEnableActions
import com.miretra.tenfour.ui.notification.viewmodel.NotificationEnableViewModel
import org.koin.androidx.compose.koinViewModel

/**
 * Navigating to the exact route string below shows the landing screen; the NavController is
 * wrapped into the (NavigationAction) -> Unit callback that the screen uses to send navigation
 * requests.
 */
fun NavGraphBuilder.CreateNotificationEnableScreenEntry(navController: NavController) {
    composable(route = "create-notification-enable") {
        CreateNotificationEnableLandingScreen(sendNavigationAction = NotificationEnableScreenEntryAction(navController))
    }
}

@OptIn(ExperimentalMaterial3Api::class, ExperimentalPermissionsApi::class)
@SuppressLint("InlinedApi")
@Composable
fun CreateNotificationEnableLandingScreen(viewModel: NotificationEnableViewModel = koinViewModel(), sendNavigationAction: (NavigationAction) -> Unit) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp
    val screenWidth = configuration.screenWidthDp
    // Integer division happens before the dp conversion, so an 801dp-tall screen gives a row of
    // 400.dp.
    val rowHeight = (screenHeight / 2).dp
    val context = LocalContext.current
    // Remembered across recompositions, so the granted or denied status stays current while the
    // screen is shown.
    val notificationPermissionState =
        rememberPermissionState(permission =Manifest.permission.POST_NOTIFICATIONS)

    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter: (UIAction) -> Unit ->
        Scaffold(
            topBar = {
                TopAppBar(
                    title = { Text("") },
                    navigationIcon = {
                        IconButton(onClick = { actionEmitter(NotificationEnableActions.PopOffStack) }) {
                            Icon(Icons.Filled.ArrowBack, "backIcon")
                        }
                    },
                )
            },
            content = NotificationEnableLandingContent(context,rowHeight, notificationPermissionState),
        )
    }
}


/**
 * Builds an explicit Intent with no flags, so this call starts BottomNavActivity but does not
 * finish the current activity.
 */
fun openBottomNavScreen(context: Context) {
    val intent = Intent(context, BottomNavActivity::class.java)
    context.startActivity(intent)
}
