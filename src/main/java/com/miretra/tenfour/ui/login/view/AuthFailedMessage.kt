/*
 * Shows the localized incorrect email or password text across the full width in the theme's error
 * color, as a composable function object whose flag is fixed when it is built.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

class AuthFailedMessage(
    private val authFailed: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // When the flag is false nothing is emitted, so the message takes no space in the layout.
        if (authFailed) {
            Text(
                text = stringResource(id = R.string.email_password_incorrect),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.error,
            )
        }
    }
}
