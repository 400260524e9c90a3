/*
 * Shows the password requirement message under the password field in one of two colours, chosen
 * from three view model flags, or shows nothing when all checks pass.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class PasswordErrorText(private var viewModel: CreateAccountViewModel) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        // Uses the error colour when the password is invalid or flagged against the email, and
        // tertiary when only the format check fails; both branches show the same string.
        if (!viewModel.passwordValid.value || viewModel.passwordAgainstEmail.value) {
            Text(
                stringResource(id = R.string.password_valid),
                color = colorResource(id = R.color.error_color)
            )
        } else if (!viewModel.passwordFormatValid.value) {
            Text(
                stringResource(id = R.string.password_valid),
                color = MaterialTheme.colorScheme.tertiary
            )
        }
    }

}
