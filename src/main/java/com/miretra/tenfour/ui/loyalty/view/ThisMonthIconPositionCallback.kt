/*
 * Layout callback that stores a dp x offset taken from the this-month icon's position, so
 * something can be placed relative to it.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.positionInParent
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

class ThisMonthIconPositionCallback(
    private val positionX: MutableState<Dp>,
    private val density: Density
) : (LayoutCoordinates) -> Unit {
    // Icon x in its parent, moved left by 1.75 icon widths, in dp.
    override fun invoke(coordinates: LayoutCoordinates) {
        // Both inputs are in pixels and toDp divides by density. For example, x 90, width 24 and
        // density 3 give (90 - 42) / 3 = 16dp. A small x gives a negative offset.
        positionX.value = with(density) { (coordinates.positionInParent().x - (coordinates.size.width * 1.75f)).toDp() }
    }
}
