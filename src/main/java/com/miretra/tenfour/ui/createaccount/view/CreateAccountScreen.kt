/*
 * Registers three navigation routes and draws the account-creation and account-success screens.
 * Each route turns the actions a screen emits into navigation through NavigationActionHandler,
 * built from the shared NavController. CreateAccountScreen collects flags from the view model and,
 * while each flag is true, overlays a dialog or starts a biometric prompt on top of the form
 * scaffold. The success screen watches a login-complete flag and, once it is set, hands off to
 * AddPaymentActivity. Both screens wrap their scaffold in ComposeLayout with the view model and
 * the navigation callback.
 */
package com.miretra.tenfour.ui.createaccount.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.addpaymentmethod.view.AddPaymentActivity
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.login.view.ConfirmationDialog
import com.miretra.tenfour.ui.privacypolicy.view.CreatePrivacyPolicyScreen
import com.miretra.tenfour.ui.privacypolicy.viewmodel.PrivacyPolicyViewModel
import com.miretra.tenfour.utils.BiometricsHelper

/**
 * Both account routes receive the same CreateAccountViewModel instance, so the success screen
 * reads the state the form screen left there.
 */
fun NavGraphBuilder.CreateAccountScreenEntry(
    navController: NavController,
    createAcctViewModel: CreateAccountViewModel,
    privacyViewModel: PrivacyPolicyViewModel
) {
    composable("create-account") {
        CreateAccountScreen(createAcctViewModel) {
            // A handler is built from navController for each emitted action and invoked at once
            // with that action.
            NavigationActionHandler(navController)(it)
        }
    }
    composable("create-account-success") {
        CreateAccountSuccessScreen(createAcctViewModel) {
            NavigationActionHandler(navController)(it)
        }
    }
    composable("privacy_policy_screen") {
        CreatePrivacyPolicyScreen(privacyViewModel) {
            NavigationActionHandler(navController)(it)
        }
    }
}

@Composable
fun CreateAccountScreen(
    viewModel: CreateAccountViewModel,
    sendNavigationAction: (navAction: NavigationAction) -> Unit
) {
    // Read through .value at composition time, unlike the flags below, which are collected as
    // State.
    val isUserDuplicate = viewModel.isDuplicateUser.value
    val focusManager = LocalFocusManager.current
    val systemUiController = rememberSystemUiController()

    // Tints the status bar while this screen is shown
    val color = Color(0xFFDEE3EA)
    // Keyed on Unit, so the colour is set once on entry rather than on every recomposition;
    // disposal resets it to Color.Unspecified.
    DisposableEffect(Unit) {
        systemUiController.setStatusBarColor(color)
        onDispose {
            systemUiController.setStatusBarColor(Color.Unspecified)
        }
    }

    val isCommonPassword = viewModel.isCommonPassword.collectAsState()
    val showError = viewModel.showError.collectAsState()
    val showReferralCodeError=viewModel.showReferralCodeError.collectAsState()

    val setupLoginPrefPrompt = viewModel.setupLoginPrefPrompt.collectAsState()
    val biometricsPrompt = viewModel.biometricsPrompt.collectAsState()



    ComposeLayout(viewModel, sendNavigationAction) {
        Scaffold(
            modifier = Modifier.fillMaxSize(),
            topBar = {
                TopAppBarContent(it)()
            }, content = {
                CreateAccountScreenContent(
                    it, viewModel, isUserDuplicate,
                    focusManager
                )
            })

        // The persistent-login prompt stays on screen while the flag is true; confirming hands the
        // choice to LoginPrefSelectedListener.
        if (setupLoginPrefPrompt.value) {
            SetupLoginPrefDialog(
                painterResource(R.drawable.ic_keep_login),
                stringResource(R.string.setup_persistent_login_title),
                stringResource(R.string.setup_persistent_login_sub_title),
                stringResource(R.string.continue_button),
                onConfirm = LoginPrefSelectedListener(viewModel))
        }

        val context = LocalContext.current
        // While the flag is true, a helper is created and starts the sign-up prompt if the device
        // supports biometrics. Success and failure map to the allow and disallow actions. Without
        // support, onDisAllow is called directly, so the view model still gets a decision without
        // a prompt.
        if (biometricsPrompt.value) {
            BiometricsHelper(
                context,
                onBiometricAuthSuccess = AllowBiometricsAction(viewModel),
                onBiometricFailure = DisallowBiometricsAction(viewModel)
            ).apply {
                if (this.checkBiometricSupport()) {
                    this.launchBiometricForSignUp()
                } else {
                    viewModel.onDisAllow()
                }
            }
        }

        // Each flag drives its own ConfirmationDialog independently, so more than one dialog can
        // be composed at once if several flags are true.
        if (isCommonPassword.value) {
            ConfirmationDialog(painterResource(R.drawable.ic_warning),
                DismissPasswordDialogAction(viewModel),
                stringResource(R.string.password_simple),
                stringResource(R.string.password_complex),
                stringResource(R.string.ok),
                "",
                NoOpAction,
                false)
        }
        if (showError.value) {
            ConfirmationDialog(painterResource(R.drawable.ic_went_wrong),
                CloseErrorDialogAction(viewModel),
                stringResource(R.string.something_went_wrong),
                stringResource(R.string.something_went_wrong),
                stringResource(R.string.ok),
                "",
                NoOpAction2,
                false)
        }

        // Unlike the two dialogs above, this one passes true as its final argument, and dismissing
        // it goes through ClearReferralCodeAction.
        if (showReferralCodeError.value) {
            ConfirmationDialog(painterResource(R.drawable.ic_warning),
                ClearReferralCodeAction(viewModel),
                stringResource(R.string.invalid_code),
                stringResource(R.string.not_recognize_referral_code),
                stringResource(R.string.ok),
                "",
                NoOpAction3,
                true)
        }
    }
}

@Composable
fun CreateAccountSuccessScreen(
    viewModel: CreateAccountViewModel,
    sendNavigationAction: (navAction: NavigationAction) -> Unit
) {
    val height = LocalConfiguration.current.screenHeightDp.dp
    val context = LocalContext.current
    // While the collected flag is true, every composition of this screen calls
    // openPaymentMethodScreen.
    val isUserLogin = viewModel.userLoginComplete.collectAsState().value
    if (isUserLogin) {
        openPaymentMethodScreen(context)
    }
    // Form data is cleared before the view model is told about the back press.
    BackPressHandler(onBackPressed = {
        viewModel.clearFormData()
        viewModel.onSuccessScreenDeviceBackPress()
    })
    ComposeLayout(viewModel, sendNavigationAction) {
        Scaffold(
            content = { CreateAccountSuccessContent(it, height, viewModel) }
        )
    }
}

/**
 * Starts AddPaymentActivity with the boolean extra "onboarding" set to true, then finishes the
 * current activity so it is not left underneath. The cast throws ClassCastException if the context
 * is not a ComponentActivity.
 */
fun openPaymentMethodScreen(context: Context) {
    with(Intent(context, AddPaymentActivity::class.java)) {
        this.putExtra("onboarding", true)
        context.startActivity(this)
        (context as ComponentActivity).finish()
    }
}
