/*
 * Shows a top app bar with a back arrow only when the view model reports the back button as
 * visible.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.miretra.tenfour.R
import com.miretra.tenfour.base.IViewModel
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel

internal class MfaTopBarSlot(
    private val isLogin: Boolean,
    private val viewModel: IViewModel,
) {
    @Suppress("ktlint:standard:function-naming")
    @Composable
    operator fun invoke() {
        // isLogin picks the cast, so a view model of the other type throws ClassCastException.
        val backBtnVisibility = if (isLogin) {
            (viewModel as LoginViewModel).backBtnVisibility
        } else {
            (viewModel as MfaWorkflowVewModel).getBackBtnVisibility()
        }
        // When this is false nothing is drawn, not even an empty bar.
        if (backBtnVisibility) {
            // The title is an empty Text, so only the navigation icon shows.
            TopAppBar(
                title = { Text(text = "") },
                navigationIcon = {
                    IconButton(onClick = {
                        if (isLogin) {
                            (viewModel as LoginViewModel).onBackPress()
                        } else {
                            (viewModel as MfaWorkflowVewModel).onBackPress()
                        }
                    }) {
                        // The fixed "Back" description is what accessibility services announce for
                        // the icon.
                        Icon(
                            imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                            contentDescription = "Back",
                        )
                    }
                },
                colors =
                    TopAppBarDefaults.topAppBarColors(
                        containerColor = colorResource(id = R.color.neutral_grey_03),
                    ),
            )
        }
    }
}
