/*
 * Adds the driver-profile landing destination to a navigation graph and renders its screen. The
 * graph entry passes each NavigationAction the screen emits to executeNavigationAction on the
 * NavController. The screen gets its view model from Koin unless a caller supplies one, then hands
 * the view model and that callback to ComposeLayout with an empty content block.
 */
@file:JvmName("CreateDriverProfileScreenKt")

package com.miretra.tenfour.ui.createdriverprofile.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable

import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.createdriverprofile.viewmodel.CreateDriverProfileViewModel

import org.koin.androidx.compose.koinViewModel

fun NavGraphBuilder.CreateDriverProfieScreenEntry(navController: NavController) {
    // This literal equals CreateDriverProfileNavigationRoute's path, so keep the two strings
    // identical.
    composable("create_driver_profile_screen") {
        CreateDriverProfileLandingScreen { navController.executeNavigationAction(it) }
    }
}

@Composable
fun CreateDriverProfileLandingScreen(
    model: CreateDriverProfileViewModel = koinViewModel(),
    sendNavigationAction: (NavigationAction) -> Unit,
) {
    val configuration = LocalConfiguration.current
    val screenHeight = configuration.screenHeightDp.dp
    val screenWidth = configuration.screenWidthDp.dp
    ComposeLayout(model, sendNavigationAction) {
    }
}
