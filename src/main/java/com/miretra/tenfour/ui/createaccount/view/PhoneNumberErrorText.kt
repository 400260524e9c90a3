/*
 * Composable that shows up to two phone-number error messages from view-model state: one while the
 * format flag is false and one while the exists flag is true. Both can show at once, one after the
 * other, with layout left to the caller.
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

class PhoneNumberErrorText(private val viewModel: CreateAccountViewModel) {

    @Composable
    operator fun invoke() {
        // Only this message is given full width.
        if (!viewModel.phoneNoFormatValid.value) {
            Text(
                text = stringResource(id = R.string.invalid_phone_no),
                modifier = Modifier.fillMaxWidth(),
                color = colorResource(
                    R.color.error_color
                )
            )
        }

        if (viewModel.phoneNumberExists.value) {
            // This call runs during composition, so the next-button state is refreshed on every
            // recomposition while the exists flag stays true.
            viewModel.enableDisableNextButton()
            Text(
                text = stringResource(id = R.string.phone_no_exists),
                color = colorResource(
                    R.color.error_color
                )
            )
        }
    }
}
