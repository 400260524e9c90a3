/*
 * Bundles an icon painter with placeholder text and an index for a stop.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.ui.graphics.painter.Painter

data class AddStopTrait(
    val iconResource: Painter,
    val placeholder: String = "",
    val index: Int = 0,
)
