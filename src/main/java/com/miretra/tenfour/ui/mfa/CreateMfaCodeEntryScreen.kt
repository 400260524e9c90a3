/*
 * Renders the MFA code-entry screen for either a login view model or an MFA-workflow view model.
 * It branches on the view model's runtime type to choose the back-press handler and to collect the
 * error, snackbar, verifying and lock state flows. Those states, together with the resend-timer
 * state, snackbar host and coroutine scope it remembers itself, are passed to the top-bar,
 * snackbar and content slots inside ComposeLayout. When the chosen model's loginComplete flow
 * reads true, the bottom navigation screen is opened.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.base.IViewModel
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackPressHandler
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel
import com.miretra.tenfour.ui.login.view.openBottomNavScreen
import kotlinx.coroutines.launch

@Composable
fun CreateMfaCodeEntryScreen(viewModel: IViewModel, sendNavigationAction: (NavigationAction) -> Unit) {
    val isMfaWorkFlow = (viewModel is MfaWorkflowVewModel)
    val isLogin = (viewModel is LoginViewModel)

    // For any other model type nothing is composed, which is what keeps every cast below from
    // throwing.
    if (!isMfaWorkFlow && !isLogin) return

    BackPressHandler(onBackPressed = {
        if (isLogin) {
            (viewModel as LoginViewModel).onLoginScreenDeviceBackPress()
        } else {
            (viewModel as MfaWorkflowVewModel).onMFAScreenDeviceBackPress()
        }
    })
    val context = LocalContext.current

    // This check runs during composition rather than inside an effect, so openBottomNavScreen is
    // called on every recomposition for as long as loginComplete stays true.
    if (isLogin && (viewModel as LoginViewModel).loginComplete.collectAsState().value) {
        openBottomNavScreen(context)
    } else if (isMfaWorkFlow && (viewModel as MfaWorkflowVewModel).loginComplete.collectAsState().value) {
        openBottomNavScreen(context)
    }

    val state =
        if (isLogin) (viewModel as LoginViewModel).mfaErrorDescription.collectAsState()
        else (viewModel as MfaWorkflowVewModel).mfaErrorDescription.collectAsState()

    val snackbarMessage =
        if (isLogin) (viewModel as LoginViewModel).snackbarMessage.collectAsState()
        else (viewModel as MfaWorkflowVewModel).snackbarMessage.collectAsState()

    val verifying =
        if (isLogin) (viewModel as LoginViewModel).isVerifying.collectAsState()
        else (viewModel as MfaWorkflowVewModel).isVerifying.collectAsState()

    // The workflow model gets a remembered state fixed at false, so the content always sees an
    // unlocked user on that path.
    val isUserLocked =
        if (isLogin) (viewModel as LoginViewModel).userLocked.collectAsState()
        else remember {
            androidx.compose.runtime.mutableStateOf(false)
        }

    val snackbarHostState = remember { SnackbarHostState() }
    val isResendCodeEnable = remember { mutableStateOf(false) }
    // The resend countdown starts at 30 with resend disabled. Both values are remembered here so
    // that they survive recomposition and can be changed by the content they are passed to.
    var secondsToEnable = remember { mutableStateOf(30) }
    val coroutineScope = rememberCoroutineScope()
    val systemUiController = rememberSystemUiController()

    // Shows the message once per composition; the effect key is constant.
    @Composable
    fun showSnackbarWithMessage(message: String) {
        LaunchedEffect("payment_added") {
            // Launching in the screen's scope, rather than the effect's own coroutine, keeps the
            // snackbar showing even after snackbarMessage turns false and this effect leaves
            // composition.
            coroutineScope.launch {
                snackbarHostState.showSnackbar(message)
            }
        }
    }

    if (snackbarMessage.value) {
        showSnackbarWithMessage(stringResource(R.string.code_sent))
    }

    val colorDEE3EA = Color(0xFFDEE3EA)
    
    // Both branches set the same color once when the screen enters. Because onDispose is empty,
    // the status bar color is not restored when the screen leaves.
    if (isLogin){
        LaunchedEffect(Unit) {
            systemUiController.setStatusBarColor(color = colorDEE3EA)
        }
    } else {
        DisposableEffect(Unit) {
            systemUiController.setStatusBarColor(color = colorDEE3EA)
            onDispose {}
        }
    }


    // Each slot function returns a composable lambda that is invoked on the spot, with no
    // arguments for the bars and with the Scaffold padding for the content.
    ComposeLayout(viewModel, sendNavigationAction) { actionEmitter ->
        Scaffold(
            topBar = {
                MfaTopBarSlot(
                    isLogin,
                    viewModel
                )()
            },
            snackbarHost = {
                SnackbarHostSlot(snackbarHostState)()
            },
            content = { padding ->

                CreateMfaCodeEntryContent(
                    isLogin,
                    viewModel,
                    verifying,
                    isUserLocked,
                    secondsToEnable,
                    isResendCodeEnable,
                    state,
                    coroutineScope,
                    snackbarHostState
                )(padding)
            }
        )
    }
}
