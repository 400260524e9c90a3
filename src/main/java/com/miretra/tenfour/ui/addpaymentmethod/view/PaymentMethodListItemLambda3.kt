/*
 * Shows the localized cards-list remove label in the c_remove color, the same tint
 * PaymentMethodListItemLambda4 applies to the remove icon.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
internal fun PaymentMethodListItemLambda3() {
    Text(
        stringResource(R.string.cards_list_remove),
        color = colorResource(R.color.c_remove)
    )
}
