/*
 * Builds the login flow's Compose UI: a graph entry for the login and code-entry routes, the login
 * screen, and a helper that moves to bottom navigation. The screen collects the view model's flows
 * as state and keeps field text in remembered state. It hands all of this to LoginScreenContent
 * inside ComposeLayout, which supplies the action emitter. A completed login starts
 * BottomNavActivity, and a biometrics request launches the prompt from a keyed effect.
 */
package com.miretra.tenfour.ui.login.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.CreateMfaCodeEntryScreen
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel

/**
 * Both routes share the same LoginViewModel and PrivacyPolicyViewModel instances, so state
 * set on one screen is still there on the others.
 */
fun NavGraphBuilder.LoginScreenEntry(
    navController: NavController,
    sharedVieModel: LoginViewModel,
    privacyViewModel: PrivacyPolicyViewModel
) {
    // The login route also receives the privacy view model; the code-entry route below takes only
    // the login view model.
    composable("login") {
        CreateLoginScreen(
            sharedVieModel, privacyViewModel,
            LoginScreenEntryNavigation1(navController)
        )
    }

    composable("login_code_entry") {
        CreateMfaCodeEntryScreen(
            sharedVieModel, LoginScreenEntryNavigation2(navController)
        )
    }
}

@Composable
fun CreateLoginScreen(
    viewModel: LoginViewModel,
    privacyViewModel: PrivacyPolicyViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {

    val loginCompleteState = viewModel.loginComplete.collectAsState()
    val isLoggingInState = viewModel.isLoggingIn.collectAsState()
    val promptForBiometricsState = viewModel.promptForBiometrics.collectAsState()
    val userLockedState = viewModel.userLocked.collectAsState()

    val loginFailedRecreation: ResponseError? = viewModel.loginFailedAction.value
    // True only when the error's message equals LOGIN_FAILED; a null error or a null message
    // yields false.
    val authFailed = loginFailedRecreation?.message?.equals("LOGIN_FAILED")
        ?: false

    // The user name starts from the saved login email, or empty when there is none, while the
    // password always starts empty.
    val userNameState = remember { mutableStateOf(viewModel.loginEmail ?: "") }
    val passwordState = remember { mutableStateOf("") }
    val shownState = remember { mutableStateOf(false) }
    val focusManager = LocalFocusManager.current
    val context = LocalContext.current
    // Checked on each recomposition, so the activity switch fires as soon as loginComplete reads
    // true.
    if (loginCompleteState.value) {
        openBottomNavScreen(context)
    }
    val systemUiController = rememberSystemUiController()
    // SideEffect runs after every successful composition, reapplying the white status bar with
    // dark icons.
    SideEffect {
        systemUiController.setStatusBarColor(
            color = Color.White,
            darkIcons = true
        )
    }
    BackPressHandler(
        onBackPressed = {
            viewModel.onLoginScreenDeviceBackPress()
        }
    )

    // The block receives actionEmitter from ComposeLayout and passes it to the content so UI
    // actions can be sent.
    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter ->
        val keyboard = LocalSoftwareKeyboardController.current
        // LoginScreenContent returns a function of the Scaffold's padding, which is invoked at
        // once with it.
        Scaffold(content = { it ->
            LoginScreenContent(
                userLockedState,
                authFailed,
                viewModel,
                isLoggingInState,
                userNameState,
                focusManager,
                passwordState,
                shownState,
                actionEmitter,
                context, keyboard,
                privacyViewModel
            )(it)
        })

        // Keyed on the prompt flag, so the effect restarts only when the flag changes, and it
        // launches biometrics only when the new value is true.
        LaunchedEffect(promptForBiometricsState.value) {
            if (promptForBiometricsState.value) {
                launchBiometricAfterDelay(
                    viewModel, context
                )
            }
        }
    }


}

/**
 * The context must be a ComponentActivity, or the cast throws. Finishing after the start removes
 * the login activity from the back stack.
 */
fun openBottomNavScreen(context: Context) {
    val intent = Intent(context, BottomNavActivity::class.java)
    context.startActivity(intent)
    (context as ComponentActivity).finish()
}
