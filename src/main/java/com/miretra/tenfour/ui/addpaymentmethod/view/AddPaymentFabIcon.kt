/*
 * Draws the Material rounded Add vector icon with a fixed white tint and a hard-coded,
 * non-localized content description for accessibility services.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Add
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
internal fun AddPaymentFabIcon() {
    Icon(
        imageVector = Icons.Rounded.Add,
        contentDescription = "Navigate FAB",
        tint = Color.White
    )
}
