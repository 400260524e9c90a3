/*
 * Composable that draws the login screen's white top bar with a back arrow, or draws nothing.
 * Whenever the back stack has no previous entry, the context is cast to OnboardingActivity, so any
 * other host throws ClassCastException there.
 */
package com.miretra.tenfour.ui.login.view

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavController
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.onboarding.view.OnboardingActivity

@Suppress("FunctionName")
@Composable
private fun LoginTopBarContent(
    navController: NavController,
    context: Context,
    viewModel: LoginViewModel
) {
    // No top bar when this screen is the first destination of the root task
    if (navController.previousBackStackEntry == null && (context as OnboardingActivity).isTaskRoot) {
        return
    }

    // Reached when a previous entry exists or the task is not root; the click re-reads the back
    // stack at tap time, so later navigation changes which branch runs.
    TopAppBar(
        title = {},
        navigationIcon = {
            IconButton(
                onClick = {
                    if (navController.previousBackStackEntry != null) {
                        // With an earlier destination, back handling goes to the view model;
                        // otherwise the activity finishes.
                        viewModel.onLoginScreenDeviceBackPress()
                    } else {
                        (context as OnboardingActivity).finish()
                    }
                },
                content = {
                    Icon(
                        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                        contentDescription = null
                    )
                }
            )
        },
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White
        )
    )
}
