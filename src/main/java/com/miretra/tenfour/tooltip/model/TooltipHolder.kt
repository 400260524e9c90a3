package com.miretra.tenfour.tooltip.model

/**
 * A tooltip as drawn in one frame: its config and its current alpha. It counts as visible while
 * it is fading in or shown, and as hidden while it fades out.
 */
data class TooltipHolder(
    val item: TooltipConfig,
    val alpha: Float,
) {
    val isVisible: Boolean
        get() = item.animationState.targetAlpha > 0f
}
