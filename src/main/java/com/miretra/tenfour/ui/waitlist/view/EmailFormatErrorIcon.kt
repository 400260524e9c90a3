/*
 * Renders an error icon, tinted with the error color resource, whenever the emailFormatValid flag
 * of the view model it was built with is false.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class EmailFormatErrorIcon(
    private val viewModel: JoinWaitListViewModel
) {

    // Shows the error icon only while the entered e-mail has an invalid format
    @Composable
    operator fun invoke() {
        // When the format is valid nothing is emitted at all, so the icon takes no space in the
        // layout.
        if (!viewModel.emailFormatValid.value) {
            Icon(
                painter = painterResource(id = R.drawable.ic_error),
                contentDescription = "error",
                tint = colorResource(id = R.color.error_color)
            )
        }
    }
}
