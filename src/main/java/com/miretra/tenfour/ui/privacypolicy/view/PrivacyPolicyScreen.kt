/*
 * Builds a policy screen whose body is empty and whose only controls sit in the bars: a back arrow
 * shown in sign-up flow and an Accept button. Accept branches on viewModel.isSignUpFlow(). In
 * sign-up it sends an action through the sendActionToVm lambda that ComposeLayout passes to its
 * content. Otherwise it calls acceptUserPrivacyPolicy on the view model directly. The outcome of
 * that direct call reaches the screen only through policyAccepted, which a LaunchedEffect watches
 * to leave for the bottom navigation screen.
 */
package com.miretra.tenfour.ui.privacypolicy.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material3.BottomAppBar
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.login.view.openBottomNavScreen
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyScreenActions
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.wexbuttons.Button

/**
 * PrivacyPolicyScreen
 *
 * Shows the privacy policy and lets the user accept it
 *
 * @param viewModel The viewModel of the Screen
 * @param sendNavigationAction a lambda function to send navigation action to event coordinator
 *
 */

@Composable
fun CreatePrivacyPolicyScreen(
    viewModel: PrivacyPolicyViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
) {
    // System back press is consumed and ignored on this screen
    BackPressHandler {}
    // The bottom navigation screen opens once the server has recorded the acceptance; after a
    // failure the screen stays, so Accept can be tapped again.
    val context = LocalContext.current
    // Keying the effect on the value reruns the block whenever policyAccepted changes between
    // compositions, so a change from true back to false reruns it but opens nothing.
    LaunchedEffect(viewModel.policyAccepted.value) {
        if (viewModel.policyAccepted.value) openBottomNavScreen(context)
    }
    // The sendActionToVm lambda received here is the channel both bar buttons use for
    // navigation-style actions.
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction,
    ) { sendActionToVm ->
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        if (viewModel.isSignUpFlow()) {
                            // Outside sign-up the navigation icon slot stays empty, and with
                            // system back ignored this screen offers no back control.
                            IconButton(onClick = {
                                sendActionToVm(PrivacyPolicyScreenActions.PopOffStack)
                            }) {
                                Icon(
                                    imageVector = Icons.Filled.ArrowBack,
                                    contentDescription = "Back",
                                )
                            }
                        }
                    },
                )
            },
            bottomBar = {
                BottomAppBar(
                    containerColor = Color.Transparent,
                ) {
                    // The row fills the bar width with 16dp side and 2dp vertical padding, and the
                    // button is placed at its start.
                    Row(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(
                                horizontal = 16.dp,
                                vertical = 2.dp,
                            ),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Bottom,
                    ) {
                        // The analytics event fires after either branch on every tap, repeat taps
                        // included.
                        Button(stringResource(R.string.accept), true).PrimaryButton(
                            onClick = {
                                if(viewModel.isSignUpFlow()){
                                    // This branch does not call acceptUserPrivacyPolicy; it hands
                                    // control to account creation instead.
                                    sendActionToVm(PrivacyPolicyScreenActions.GoToAccountCreateScreen)
                                }else{
                                    // This is called on the view model directly rather than sent
                                    // through sendActionToVm, so its only visible effect here is a
                                    // later change to policyAccepted.
                                    viewModel.acceptUserPrivacyPolicy()
                                }
                                AnalyticsManager.sendAcceptBtnClickEventFromTermsAndConditions()
                            },
                        )
                    }
                }
            },
            content = {},
        )
    }
}
