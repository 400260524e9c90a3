/*
 * Shows the localized cancel label in the accent color, and the RowScope receiver limits calls to
 * Row-scoped content such as a button's slot.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
internal fun RowScope.CancelButtonText() {
    Text(
        stringResource(R.string.button_cancel),
        color = colorResource(R.color.first_mile_accent)
    )
}
