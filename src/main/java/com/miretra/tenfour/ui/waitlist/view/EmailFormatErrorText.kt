/*
 * Renders the invalid-format message in the error color under the same negated emailFormatValid
 * check as EmailFormatErrorIcon, so with one shared view model the text and icon show and hide
 * together.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class EmailFormatErrorText(
    private val viewModel: JoinWaitListViewModel
) {

    // Shows the error message only while the entered e-mail has an invalid format
    @Composable
    operator fun invoke() {
        // A valid format emits nothing, leaving no empty text row behind.
        if (!viewModel.emailFormatValid.value) {
            // fillMaxWidth makes the message span the available width instead of only its own
            // text.
            Text(
                text = stringResource(id = R.string.invalid_format_error),
                color = colorResource(id = R.color.error_color),
                modifier = Modifier.fillMaxWidth()
            )
        }
    }

}
