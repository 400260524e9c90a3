/*
 * Draws the standard close glyph in white, with an accessibility label read from a string resource
 * so it follows the device locale.
 */
package com.miretra.tenfour.ui.onboarding.view

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R

@Composable
fun CloseIconContent() {
    // Must run inside a composition, because stringResource reads the current configuration there.
    Icon(
        imageVector = Icons.Default.Close,
        contentDescription = stringResource(R.string.close),
        tint = Color.White
    )
}
