/*
 * Draws the Material MoreVert overflow icon in the title color resource, and its content
 * description is a fixed English string rather than a string resource.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.miretra.tenfour.R

@Composable
internal fun PaymentMethodListItemLambda1() {
    Icon(
        imageVector = Icons.Default.MoreVert,
        contentDescription = "Localized description",
        tint = colorResource(R.color.title_color)
    )
}
