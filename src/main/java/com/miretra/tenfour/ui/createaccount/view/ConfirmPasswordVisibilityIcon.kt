/*
 * Draws a clickable 25 dp icon for the confirm field that flips a shared visibility flag when
 * tapped. The flag is a MutableState passed in, so the field that reads it sees the same value and
 * recomposes on change. Its tint comes first from the view model's validity and then from the
 * flag.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class ConfirmPasswordVisibilityIcon(
    private var passwordVisible: MutableState<Boolean>,
    private var viewModel: CreateAccountViewModel,
) :
    @Composable
    () -> Unit {
    @Composable
    override fun invoke() {
        // The error colour takes priority over visibility; for example, an invalid confirmation
        // with the flag true is tinted with the error colour, not black.
        Icon(
            painterResource(id = R.drawable.ic_password_icon),
            "",
            modifier = Modifier
                .size(25.dp).clickable(onClick = ::ToggleConfirmPasswordVisibility),
            tint = if (!viewModel.confirmPasswordValid.value) colorResource(id = R.color.error_color) else if (isConfirmPasswordVisible(
                    passwordVisible
                )
            ) Color.Black else MaterialTheme.colorScheme.tertiary
        )
    }

    fun isConfirmPasswordVisible(passwordVisible: MutableState<Boolean>): Boolean {
        return passwordVisible.value
    }

    /**
     * Both helpers only read the flag, so this negates its current value: false becomes true and
     * true becomes false.
     */
    private fun ToggleConfirmPasswordVisibility() {
        passwordVisible.value = !indicateConfirmNotVisible(passwordVisible)
    }

    fun indicateConfirmNotVisible(passwordVisible: MutableState<Boolean>): Boolean {
        return passwordVisible.value
    }

}
