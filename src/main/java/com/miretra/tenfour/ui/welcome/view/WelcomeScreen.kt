/*
 * Builds the welcome screen, which offers two ways in (starting sign-up or logging in), and
 * registers it under the "welcome" navigation route. The screen is wrapped in ComposeLayout, which
 * hands it an action emitter. Clicks are sent through that emitter as WelcomeScreenActions, and
 * navigation requests are passed to the NavController through executeNavigationAction. The status
 * bar is set transparent while the screen composes and is switched to white with dark icons before
 * either action is emitted.
 */
package com.miretra.tenfour.ui.welcome.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.systemuicontroller.SystemUiController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.tenfour.ui.welcome.viewmodel.WelcomeScreenActions
import com.miretra.tenfour.ui.welcome.viewmodel.WelcomeViewModel
import org.koin.androidx.compose.koinViewModel

@Composable
fun CreateWelcomeScreen(
    privacyPolicyViewModel: PrivacyPolicyViewModel,
    sendNavigationAction: (NavigationAction) -> Unit,
    model: WelcomeViewModel = koinViewModel(),
) =
    ComposeLayout(
        viewModel = model,
        sendNavigationAction = sendNavigationAction
    ) { actionEmitter ->
        Scaffold { _ ->
            val systemUiController: SystemUiController = rememberSystemUiController()
            // The welcome screen draws behind a transparent status bar
            SideEffect {
                // SideEffect runs after every successful recomposition, so the transparent color
                // is applied again each time this part recomposes.
                systemUiController.setStatusBarColor(Color.Transparent)
            }
            Column {
                // The order is: restyle the status bar, copy the sign-up flag from the welcome
                // model onto the shared privacy policy model, emit GetStarted, then send the
                // analytics event.
                Button(onClick = {
                    systemUiController.setStatusBarColor(Color.White, darkIcons = true)
                    privacyPolicyViewModel.setSignUpFlow(model.isAccountRegistrationEnabled())
                    actionEmitter(WelcomeScreenActions.GetStarted)
                    AnalyticsManager.sendGetStartedNowClickEvent()
                }) {
                    Text("Get started now")
                }
                // Log in restyles the status bar the same way, but it touches neither the privacy
                // policy model nor analytics.
                ClickableText(
                    text = AnnotatedString("Log in"),
                    onClick = { _ ->
                        systemUiController.setStatusBarColor(Color.White, darkIcons = true)
                        actionEmitter(WelcomeScreenActions.GoToLogIn)
                    }
                )
            }
        }
    }

/**
 * The privacy policy model is passed in rather than resolved here, so this screen writes to the
 * caller's instance.
 */
fun NavGraphBuilder.WelcomeScreenEntry(navController: NavController, privacyViewModel: PrivacyPolicyViewModel) {
    return composable("welcome") {
        CreateWelcomeScreen(
            sendNavigationAction = navController::executeNavigationAction,
            privacyPolicyViewModel = privacyViewModel
        )
    }
}
