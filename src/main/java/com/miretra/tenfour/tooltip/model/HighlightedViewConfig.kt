/*
 * Sets how a coach mark cuts out the highlighted view: a shape, by default a rectangle with 12 dp
 * corners, plus padding. Shape implementations turn a size into a Path for drawing.
 */
package com.miretra.tenfour.tooltip.model

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import com.miretra.tenfour.tooltip.util.CoachMarkDefaults
import com.miretra.tenfour.tooltip.util.buildPath
import com.miretra.tenfour.tooltip.util.toPx

data class HighlightedViewConfig(

    val shape: Shape = Shape.Rect(Dp(12f)),
    val padding: PaddingValues = CoachMarkDefaults.HighlightedView.padding,
) {

    sealed interface Shape {

        fun pathToHighlight(density: Density, size: Size): Path

        data class Rect(val cornerRadius: Dp) : Shape {

            /**
             * The path starts at Offset.Zero, so it is in the highlighted view's local
             * coordinates, and the caller must position it. The corner radius is converted to
             * pixels with the given density.
             */
            override fun pathToHighlight(density: Density, size: Size): Path =
                buildPath {
                    addRoundRect(
                        RoundRect(
                            rect = androidx.compose.ui.geometry.Rect(Offset.Zero, size),
                            cornerRadius = CornerRadius(cornerRadius.toPx(density))
                        )
                    )
                }
        }
    }
}
