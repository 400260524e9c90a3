/*
 * Dims the screen with the highlighted view cut out, and places up to two tooltips over it.
 * Overlay records where it sits in the root and draws the color outside the highlight path, which
 * is in root coordinates. In its layout it pairs each measured tooltip with its holder by
 * layoutId, then tooltipPosition picks its offset. Every position is converted to the overlay's
 * own coordinates and clamped to its size.
 */
package com.miretra.tenfour.tooltip.overlay

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.ClipOp
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.clipPath
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.LayoutDirection
import com.miretra.tenfour.tooltip.model.ToolTipPlacement
import com.miretra.tenfour.tooltip.model.TooltipHolder
import com.miretra.tenfour.tooltip.scope.CoachMarkScope
import kotlin.math.roundToInt

/**
 * Covers the screen with color, leaving the highlighted view clear, and puts each tooltip next to
 * its view on the side its placement names, kept inside the screen.
 */
class DimOverlayEffect(private val color: Color) : UnifyOverlayEffect {

    @Composable
    override fun Overlay(
        coachMarkScope: CoachMarkScope,
        modifier: Modifier,
        from: TooltipHolder?,
        to: TooltipHolder?,
        tooltipContent: @Composable () -> Unit,
    ) {
        // The views' bounds are in root coordinates; this is where the overlay itself sits in
        // the root.
        var origin by remember { mutableStateOf(Offset.Zero) }
        // The cut-out follows from, the tooltip being shown, and falls back to to; with both null
        // the whole area is dimmed.
        val highlighted = (from ?: to)?.item?.layout

        Layout(
            content = tooltipContent,
            modifier = modifier
                .fillMaxSize()
                .onGloballyPositioned { origin = it.positionInRoot() }
                .drawBehind {
                    // Shifting by -origin moves the root-coordinate path into overlay coordinates,
                    // and the rect drawn at origin lands back at the overlay's own top-left. With
                    // origin (0, 80), a path point at root y 100 is drawn at overlay y 20.
                    translate(-origin.x, -origin.y) {
                        if (highlighted != null) {
                            // Difference clips away the inside of the path, so the color covers
                            // everything except the highlighted shape.
                            clipPath(highlighted.highlightPath, ClipOp.Difference) {
                                drawRect(color, topLeft = origin, size = size)
                            }
                        } else {
                            drawRect(color, topLeft = origin, size = size)
                        }
                    }
                }
        ) { measurables, constraints ->
            val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
            // Any child whose layoutId is not 2 is paired with from. The loose constraints let a
            // tooltip be smaller than the overlay.
            val tooltips = measurables.map { measurable ->
                val holder = if (measurable.layoutId == 2) to else from
                holder to measurable.measure(looseConstraints)
            }
            layout(constraints.maxWidth, constraints.maxHeight) {
                tooltips.forEach { (holder, placeable) ->
                    if (holder == null) return@forEach
                    // Subtracting origin makes the root bounds relative to the overlay, which is
                    // the space that placement uses.
                    val bounds = holder.item.layout.bounds.translate(-origin)
                    placeable.place(
                        tooltipPosition(
                            holder.item.toolTipPlacement,
                            bounds,
                            placeable.width,
                            placeable.height,
                            constraints.maxWidth,
                            constraints.maxHeight,
                            layoutDirection
                        )
                    )
                }
            }
        }
    }

    /**
     * Top and Bottom centre the tooltip on the view horizontally, Start and End vertically; Start
     * is the left side in left-to-right layouts.
     */
    private fun tooltipPosition(
        placement: ToolTipPlacement,
        bounds: Rect,
        width: Int,
        height: Int,
        maxWidth: Int,
        maxHeight: Int,
        layoutDirection: LayoutDirection,
    ): IntOffset {
        // Each candidate is clamped to [0, max - size]. coerceAtLeast(0) keeps that range valid
        // when the tooltip is larger than the overlay, which pins it at 0. A view centre x of 200
        // with width 100 gives 150. With view left 100 and width 300, leftOfView is -200 and
        // clamps to 0.
        val centredX = (bounds.center.x - width / 2f).roundToInt()
            .coerceIn(0, (maxWidth - width).coerceAtLeast(0))
        val centredY = (bounds.center.y - height / 2f).roundToInt()
            .coerceIn(0, (maxHeight - height).coerceAtLeast(0))
        val leftOfView = (bounds.left - width).roundToInt()
            .coerceIn(0, (maxWidth - width).coerceAtLeast(0))
        val rightOfView = bounds.right.roundToInt()
            .coerceIn(0, (maxWidth - width).coerceAtLeast(0))
        val ltr = layoutDirection == LayoutDirection.Ltr
        return when (placement) {
            // Bottom puts the tooltip's top edge at the view's bottom; Top puts its bottom edge at
            // the view's top.
            ToolTipPlacement.Bottom -> IntOffset(
                centredX,
                bounds.bottom.roundToInt().coerceIn(0, (maxHeight - height).coerceAtLeast(0))
            )
            ToolTipPlacement.Top -> IntOffset(
                centredX,
                (bounds.top - height).roundToInt().coerceIn(0, (maxHeight - height).coerceAtLeast(0))
            )
            ToolTipPlacement.Start -> IntOffset(if (ltr) leftOfView else rightOfView, centredY)
            ToolTipPlacement.End -> IntOffset(if (ltr) rightOfView else leftOfView, centredY)
        }
    }
}
