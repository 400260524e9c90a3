/*
 * Shows the localized yes label in the error color, and the RowScope receiver means it can only be
 * called from Row-scoped content such as a button.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
internal fun RowScope.YesButtonText() {
    Text(
        stringResource(R.string.button_yes),
        color = colorResource(R.color.error_color)
    )
}
