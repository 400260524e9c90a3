/*
 * Shows the close drawable as the search bar's clear icon, with an empty content description.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R

@Composable
internal fun SearchBarClearIcon() {
    Image(
        painter = painterResource(id = R.drawable.ic_icon_close),
        contentDescription = ""
    )
}
