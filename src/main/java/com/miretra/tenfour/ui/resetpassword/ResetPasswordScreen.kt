/*
 * Registers the two reset-password destinations and builds their screens. Each route gives its
 * screen a navigation callback made from the NavController. Each screen wraps a Scaffold in
 * ComposeLayout and uses a ResetPasswordViewModel that Koin supplies by default. The form screen
 * passes the model's userNotFound, showSuccess and isLoading state into ResetPasswordContent. Its
 * back button sends actions through the emitter lambda that ComposeLayout hands to its content.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import org.koin.androidx.compose.koinViewModel

fun NavGraphBuilder.ResetPasswordScreenEntry(navController: NavController) {
    // Navigation reaches this screen only with this exact route string.
    composable(route = "reset_password_screen") {
        CreateResetPasswordScreen(sendNavigationAction = navigateFromResetPassword(navController))
    }
    composable(route = "reset_password_success_screen") {
        CreateResetPasswordSuccessScreen(sendNavigationAction = navigateFromResetPasswordSuccess(navController))
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CreateResetPasswordScreen(
    viewModel: ResetPasswordViewModel = koinViewModel(),
    sendNavigationAction: (navigationAction: NavigationAction)
    -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    val userNotFound = viewModel.userNotFound.value
    // collectAsState turns the model's flows into Compose State, so the content recomposes
    // whenever they emit.
    val showSuccess: State<Boolean> = viewModel.showSuccess.collectAsState()
    val isLoading: State<Boolean> = viewModel.isLoading.collectAsState()

    ComposeLayout(
        viewModel,
        sendNavigationAction,
    ) {
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {},
                    navigationIcon = {
                        ResetPasswordBackButton(it)
                    }
                )
            }
        ) { padding ->
            ResetPasswordContent(
                showSuccess,
                viewModel,
                userNotFound,
                isLoading
            ).invoke(padding)
        }
    }
}

@Composable
fun CreateResetPasswordSuccessScreen(
    viewModel: ResetPasswordViewModel = koinViewModel(),
    sendNavigationAction: (navigationAction: NavigationAction)
    -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp

    ComposeLayout(
        viewModel,
        sendNavigationAction,
    ) {
        Scaffold { padding ->
            ResetPasswordSuccessContent(screenHeight, it)
        }
    }
}
