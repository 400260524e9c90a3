package com.miretra.tenfour.tooltip.overlay

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.miretra.tenfour.tooltip.model.TooltipHolder
import com.miretra.tenfour.tooltip.scope.CoachMarkScope

/**
 * Draws the layer over the screen while a coach mark is shown and places the tooltips on it.
 */
interface UnifyOverlayEffect {

    /**
     * @param from the tooltip being shown; its view is highlighted
     * @param to the tooltip that was shown before and is fading out
     * @param tooltipContent the two tooltips, with layoutId 1 for from and 2 for to
     */
    @Composable
    fun Overlay(
        coachMarkScope: CoachMarkScope,
        modifier: Modifier,
        from: TooltipHolder?,
        to: TooltipHolder?,
        tooltipContent: @Composable () -> Unit,
    )
}
