/*
 * Draws the ic_remove drawable as an icon, tinted with the c_remove color so it matches the remove
 * label text.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R

@Composable
internal fun PaymentMethodListItemLambda4() {
    Icon(
        painter = painterResource(R.drawable.ic_remove),
        contentDescription = "",
        tint = colorResource(R.color.c_remove)
    )
}
