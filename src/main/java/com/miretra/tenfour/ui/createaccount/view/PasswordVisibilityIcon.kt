/*
 * Draws a clickable 25 dp icon for the main password field that toggles a shared visibility flag.
 * The caller owns the MutableState, so writing it here recomposes whatever field reads it. The
 * tint checks password validity and the email flag before it looks at the visibility flag.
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

class PasswordVisibilityIcon(
    private var passwordVisible: MutableState<Boolean>,
    private var viewModel: CreateAccountViewModel,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        // Error tint while the password is invalid; otherwise black when shown, tertiary when hidden
        Icon(
            painterResource(R.drawable.ic_password_icon),
            "",
            modifier = Modifier
                .size(25.dp).clickable(onClick = ::TogglePasswordVisibility),
            tint = if (!viewModel.passwordValid.value || viewModel.passwordAgainstEmail.value) colorResource(id = R.color.error_color) else if (isPasswordVisible(
                    passwordVisible
                )
            ) Color.Black else MaterialTheme.colorScheme.tertiary
        )
    }

    /**
     * Returns the parameter's value, not the field's; the tint passes the field, so the two agree.
     */
    fun isPasswordVisible(passwordVisible: MutableState<Boolean>): Boolean {
        return passwordVisible.value
    }

    /**
     * Negates the current flag, since indicateNotVisible returns the value unchanged; tapping
     * twice restores the starting state.
     */
    private fun TogglePasswordVisibility() {
        passwordVisible.value = !indicateNotVisible(passwordVisible)
    }

    fun indicateNotVisible(passwordVisible: MutableState<Boolean>): Boolean {
        return passwordVisible.value
    }


}
