package com.miretra.tenfour.tooltip.model

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Path
import com.miretra.tenfour.tooltip.util.Key

/**
 * One coach mark: the view registered under key, where its tooltip goes, and how the tooltip
 * fades. Two configs of the same view share one layout, so a move of the view changes neither
 * config.
 */
data class TooltipConfig(
    val key: Key,
    val toolTipPlacement: ToolTipPlacement,
    val layout: HighlightedViewLayout,
    val animationState: AnimationState,
) {

    /**
     * The tooltip fades from initialAlpha to targetAlpha with tooltipAnimationSpec;
     * onAlphaValueUpdated gets every frame's alpha.
     */
    data class AnimationState(
        val initialAlpha: Float,
        val targetAlpha: Float,
        val tooltipAnimationSpec: AnimationSpec<Float>,
        val onAlphaValueUpdated: (alpha: Float) -> Unit = {},
    )
}

/**
 * Where the highlighted view is, in root coordinates, padding included, and the outline to cut out
 * of the overlay around it. Both are Compose state, so the overlay follows the view as it moves.
 */
class HighlightedViewLayout {
    var bounds by mutableStateOf(Rect.Zero)
    var highlightPath by mutableStateOf(Path())
}
