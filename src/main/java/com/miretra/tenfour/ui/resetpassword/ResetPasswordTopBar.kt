/*
 * Builds the reset screen's top app bar with a fixed title and hands the action emitter to
 * ResetPasswordBackButton as the navigation icon. The opt-in is needed because TopAppBar is marked
 * experimental in Material 3.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction

internal class ResetPasswordTopBar(private val actionEmitter: (UIAction) -> Unit) :
    (@Composable () -> Unit) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    override fun invoke() {
        TopAppBar(
            title = { Text(text = stringResource(R.string.forgot_password)) },
            navigationIcon = { ResetPasswordBackButton(actionEmitter) }
        )
    }
}
