package com.miretra.tenfour.ui.splash.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.splash.viewmodel.SplashViewModel

fun NavGraphBuilder.SplashScreenEntry(navController: NavController, viewModel: SplashViewModel) {
    // Both destinations share the caller's view model, and navigating here needs these exact route
    // strings.
    composable("splash") {
        CreateSplashScreen(viewModel, navController::executeNavigationAction)
    }
    composable("enter_from_splash") {
        CreateTempScreen(viewModel, navController::executeNavigationAction)
    }
}

@Composable
fun CreateSplashScreen(
    viewModel: SplashViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp

    ComposeLayout(
        baseViewModel = viewModel,
        sendNavigateAction = sendNavigationAction
    ) { SplashScreen() }
}

@Composable
fun CreateTempScreen(
    viewModel: SplashViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    ComposeLayout(
        baseViewModel = viewModel,
        sendNavigateAction = sendNavigationAction
    ) { TempScreen() }
}

/**
 * Casting to ComponentActivity throws ClassCastException for any non-activity context. Finishing
 * after starting the intent removes the calling activity from the back stack, so Back does not
 * return to it.
 */
fun openBottomNavScreen(context: Context) {
    val bottomNavIntent = Intent(context, BottomNavActivity::class.java)
    context.startActivity(bottomNavIntent)
    (context as ComponentActivity).finish()
}
