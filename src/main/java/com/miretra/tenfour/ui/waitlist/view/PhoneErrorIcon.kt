/*
 * Composable that draws an error icon tinted with the error color, but only while the view model
 * marks the phone format invalid.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class PhoneErrorIcon(private val viewModel: JoinWaitListViewModel) {
    @Composable
    operator fun invoke() {
        if (!viewModel.phoneNoFormatValid.value) {
            // The second argument is the content description read by accessibility services.
            Icon(painterResource(id = R.drawable.ic_error),
                "error",
                tint = colorResource(id = R.color.error_color))
        }
    }
}
