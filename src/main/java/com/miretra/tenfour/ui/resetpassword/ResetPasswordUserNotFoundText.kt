/*
 * Renders the invalid-email message for the email field's supporting slot, in the theme's error
 * colour.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

internal class ResetPasswordUserNotFoundText(
    private val userNotFound: Boolean
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // With userNotFound false nothing is emitted, so the slot stays empty. The flag is the
        // value given at construction, not a live state.
        if (userNotFound) {
            Text(
                text = stringResource(R.string.invalid_email),
                modifier = Modifier.fillMaxWidth(),
                color = MaterialTheme.colorScheme.error
            )
        }

    }
}
