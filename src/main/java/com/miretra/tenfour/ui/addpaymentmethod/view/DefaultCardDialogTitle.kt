/*
 * Shows the localized default-card dialog title in the title color resource, which is resolved for
 * the current configuration, such as night mode.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
internal fun DefaultCardDialogTitle() {
    Text(
        stringResource(R.string.card_default_dialog_title),
        color = colorResource(R.color.title_color)
    )
}
