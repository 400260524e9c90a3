/*
 * Composable that shows a full-width error message in the error color while the view model marks
 * the phone format invalid, and draws nothing otherwise.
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

class InvalidPhoneNumberText(private val viewModel: JoinWaitListViewModel) {
    @Composable
    operator fun invoke() {
        // A valid format emits no Text at all, so no space is reserved for the message.
        if (!viewModel.phoneNoFormatValid.value) {
            // The third positional argument is the text color.
            Text(text = stringResource(id = R.string.invalid_phone_no),
                modifier = Modifier.fillMaxWidth(),
                colorResource(id = R.color.error_color))
        }
    }
}
