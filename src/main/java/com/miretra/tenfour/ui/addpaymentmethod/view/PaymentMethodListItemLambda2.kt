/*
 * Shows the localized cards-list set-default label in the title color resource, the same color
 * DefaultCardDialogTitle uses.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
internal fun PaymentMethodListItemLambda2() {
    Text(
        stringResource(R.string.cards_list_set_default),
        color = colorResource(R.color.title_color)
    )
}
