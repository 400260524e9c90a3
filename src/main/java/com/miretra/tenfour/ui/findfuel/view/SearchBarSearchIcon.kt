/*
 * Shows the search drawable as the search bar's search icon, with an empty content description.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import com.miretra.tenfour.R

@Composable
internal fun SearchBarSearchIcon() {
    Image(
        painter = painterResource(id = R.drawable.search_icon),
        contentDescription = ""
    )
}
