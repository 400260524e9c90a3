package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import com.miretra.tenfour.R

/**
 * Tint overrides the surrounding content color, so the icon is always neutral_100.
 */
private val lambda1: @Composable () -> Unit = {
    Icon(
        imageVector = Icons.Filled.Close,
        contentDescription = "",
        tint = colorResource(id = R.color.neutral_100),
    )
}
