/*
 * Composable slot content that shows an error-tinted icon when the view model marks the email
 * format invalid or when isUserDuplicate is true; otherwise it emits nothing.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource

import com.miretra.tenfour.R
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class EmailErrorIconContent(
    private val viewModel: CreateAccountViewModel,
    private val isUserDuplicate: Boolean,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        if (!viewModel.emailFormatValid.value || isUserDuplicate) {
            Icon(
                painter = painterResource(R.drawable.ic_error),
                contentDescription = "error",
                tint = colorResource(R.color.error_color),
            )
        }
    }
}
