/*
 * Composable error icon driven by the view model's phoneNoFormatValid state.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class PhoneNumberErrorIcon(private val viewModel: CreateAccountViewModel) {

    @Composable
    operator fun invoke() {
        // Because the flag is read during composition, the icon appears or disappears on
        // recomposition when that flag changes; while the format is valid nothing is emitted.
        if (!viewModel.phoneNoFormatValid.value) {
            Icon(
                painter = painterResource(id = R.drawable.ic_error),
                contentDescription = "error",
                tint = colorResource(id = R.color.error_color)
            )
        }
    }
}
