/*
 * Layout callback that writes a node's laid-out width into shared state, so composables reading
 * measuredWidth recompose with it. The stored value is the width in pixels, as a Float.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.Density

class ExtraInfoWidthCallback(
    private val measuredWidth: MutableState<Float>,
    private val density: Density
) : (LayoutCoordinates) -> Unit {
    override fun invoke(coordinates: LayoutCoordinates) {
        measuredWidth.value = with(density) { coordinates.size.width.toFloat() }
    }
}
