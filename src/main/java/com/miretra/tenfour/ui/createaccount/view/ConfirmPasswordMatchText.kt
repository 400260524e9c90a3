/*
 * Shows a message under the confirm-password field based on view model state: an error-coloured
 * message while confirmation is invalid, otherwise a tertiary-coloured one while the two passwords
 * still differ.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class ConfirmPasswordMatchText(private var viewModel: CreateAccountViewModel) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        if (!viewModel.confirmPasswordValid.value) {
            Text(
                stringResource(id = R.string.password_match),
                color = colorResource(id = R.color.error_color)
            )
        } else if (viewModel.password.value != viewModel.confirmPassword.value) {
            Text(
                stringResource(id = R.string.both_passwords_match),
                color = MaterialTheme.colorScheme.tertiary
            )
        }
    }

}
