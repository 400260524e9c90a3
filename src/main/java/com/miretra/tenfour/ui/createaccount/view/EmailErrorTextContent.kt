/*
 * Composable that shows at most one email error message. The invalid-format message takes
 * priority, and the in-use message appears only when the format is valid and isUserDuplicate is
 * true.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class EmailErrorTextContent(
    private val viewModel: CreateAccountViewModel,
    private val isUserDuplicate: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Example: if the format is invalid and isUserDuplicate is true, only the format message
        // shows and emailValid is left untouched.
        if (!viewModel.emailFormatValid.value) {
            Text(
                text = stringResource(R.string.invalid_format_error),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.error_color),
            )
        } else if (isUserDuplicate) {
            // In the duplicate case, drawing this branch also marks the email invalid and asks the
            // view model to re-evaluate the next button, so these writes repeat on every
            // composition of the branch.
            viewModel.emailValid.value = false
            viewModel.enableDisableNextButton()
            Text(
                text = stringResource(R.string.email_already_in_use),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(R.color.error_color),
            )
        }
    }
}
