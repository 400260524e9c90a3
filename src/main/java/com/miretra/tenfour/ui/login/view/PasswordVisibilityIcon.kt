/*
 * Draws a 25 dp clickable icon whose image follows the shared shown flag and whose tint follows
 * authFailed. A click runs a TogglePasswordVisibility that is remembered per state object. That
 * flips shown, so this icon recomposes with the other drawable.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R

class PasswordVisibilityIcon(
    private val shown: MutableState<Boolean>,
    private val authFailed: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val icon = if (!shown.value)
            R.drawable.ic_password_icon
        else
            R.drawable.ic_password_show

        Icon(
            painter = painterResource(id = icon),
            contentDescription = "",
            modifier = Modifier
                .size(25.dp)
                .clickable(onClick = remember(shown) { TogglePasswordVisibility(shown) }),
            tint = when {
                // The tint depends only on authFailed. Both failure branches give the error color
                // and both other branches give state_blue_50. For example, shown=true with
                // authFailed=false gives state_blue_50, the same as shown=false.
                shown.value && authFailed -> MaterialTheme.colorScheme.error
                shown.value -> colorResource(R.color.state_blue_50)
                authFailed -> MaterialTheme.colorScheme.error
                else -> colorResource(R.color.state_blue_50)
            }
        )
    }
}
