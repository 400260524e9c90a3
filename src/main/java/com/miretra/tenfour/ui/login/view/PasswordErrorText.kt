/*
 * Shows a full-width message in the theme's error colour saying the email or password is
 * incorrect, but only while authentication has failed.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
internal fun PasswordErrorText(authFailed: Boolean) {
    // When authFailed is false, nothing is emitted, so the message takes no layout space.
    if (authFailed) {
        Text(
            text = stringResource(id = R.string.email_password_incorrect),
            modifier = Modifier.fillMaxWidth(),
            color = MaterialTheme.colorScheme.error,
        )
    }
}
