/*
 * Supplies the email field's label as a composable object that shows the localized email string.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

/**
 * Label slot of the email field.
 */
internal class ResetPasswordLabel : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text(text = stringResource(R.string.email))
    }
}
