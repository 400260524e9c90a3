/*
 * Registers two navigation destinations, "splash" and "enter_from_splash", each drawn through
 * ComposeLayout with the shared SplashViewModel and the NavController's navigation callback. The
 * splash route shows the app logo centred on the screen, and the second route shows a pass-through
 * scaffold. openBottomNavScreen leaves this flow by starting BottomNavActivity and finishing the
 * current activity.
 */
package com.miretra.tenfour.ui.splash.view

import android.content.Context
import android.content.Intent
import androidx.activity.ComponentActivity
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.splash.viewmodel.SplashViewModel

fun NavGraphBuilder.SplashScreenEntry(navController: NavController, viewModel: SplashViewModel) {
    composable("splash") {
        // The bound reference sends every NavigationAction emitted inside ComposeLayout to this
        // same NavController.
        CreateSplashScreen(viewModel, navController::executeNavigationAction)
    }
    // Both destinations share one SplashViewModel instance, so any state it holds carries over
    // from one route to the other.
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
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction
    ) { SplashScreen() }
}

@Composable
fun CreateTempScreen(
    viewModel: SplashViewModel,
    sendNavigationAction: (NavigationAction) -> Unit
) {
    ComposeLayout(
        viewModel = viewModel,
        sendNavigationAction = sendNavigationAction
    ) { TempScreen() }
}

/**
 * Plain brand screen shown while the start route is decided.
 */
@Composable
fun SplashScreen() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        // A null contentDescription marks the logo as decorative, so accessibility services skip
        // it.
        Image(painter = painterResource(R.drawable.ic_app_logo), contentDescription = null)
    }
}

/**
 * Passing-through screen: its content opens the bottom navigation screen.
 */
@Composable
fun TempScreen() {
    Scaffold(content = openBottomNavOnStart)
}

/**
 * The context must be a ComponentActivity, because it is cast to one in order to call finish.
 */
fun openBottomNavScreen(context: Context) {
    val bottomNavIntent = Intent(context, BottomNavActivity::class.java)
    context.startActivity(bottomNavIntent)
    (context as ComponentActivity).finish()
}
