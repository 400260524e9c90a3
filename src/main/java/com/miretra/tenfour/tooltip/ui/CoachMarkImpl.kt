/*
 * Draws a coach-mark screen: the base content first, then an overlay over the whole screen that
 * hosts up to two tooltips. The current and last visible tooltips are each wrapped in a holder
 * built from the scope's state. The overlay fades in and takes clicks only while the current
 * holder is visible.
 */
package com.miretra.tenfour.tooltip.ui

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.layout.layoutId

import com.miretra.tenfour.tooltip.overlay.UnifyOverlayEffect
import com.miretra.tenfour.tooltip.scope.CoachMarkScope
import com.miretra.tenfour.tooltip.scope.CoachMarkScopeImpl
import com.miretra.tenfour.tooltip.util.clickable
import com.miretra.tenfour.tooltip.util.rememberTooltipHolder

/**
 * @param overlayEffect the [UnifyOverlayEffect] effect to be used for the overlay.
 * @param coachMarkScope the [CoachMarkScopeImpl] impl of [CoachMarkScope].
 * @param tooltip the composable to be shown as the tooltip.
 * @param content the base content of the screen containing the tooltips.
 * */

@Composable
internal fun CoachMarkImpl(
    overlayEffect: UnifyOverlayEffect,
    coachMarkScope: CoachMarkScopeImpl,
    tooltip: @Composable (CoachMarkScope, Any) -> Unit,
    content: @Composable CoachMarkScope.() -> Unit,
) {
    // Null when the scope has no current tooltip, which leaves the overlay transparent and not
    // clickable.
    val currentVisibleTooltipHolder =
        coachMarkScope.currentVisibleTooltip?.let {
            rememberTooltipHolder(it, it.animationState.tooltipAnimationSpec, it.animationState.onAlphaValueUpdated)
        }

    // Passed as the overlay's `to`, alongside `from`, so the overlay is handed the previous
    // tooltip as well as the current one.
    val lastVisibleTooltipHolder =
        coachMarkScope.lastVisibleTooltip?.let {
            rememberTooltipHolder(it, it.animationState.tooltipAnimationSpec, it.animationState.onAlphaValueUpdated)
        }

    Box(modifier = Modifier.fillMaxSize()) {
        // Content is placed before the overlay, so the Box stacks the overlay on top of it.
        coachMarkScope.content()
        var boxModifier: Modifier = Modifier.fillMaxSize()

        // While a tooltip is shown, clicks on the overlay are forwarded to the scope
        if (currentVisibleTooltipHolder?.isVisible == true) {
            // Keying remember on the scope keeps the same callback across recompositions until the
            // scope changes.
            boxModifier = boxModifier.clickable(
                false,
                remember(coachMarkScope) { coachMarkScope::onOverlayClicked },
            )
        }

        // For example, when the current holder stops being visible, the target drops from 1f to 0f
        // and the overlay fades out with the default spec.
        val overlayAlpha by animateFloatAsState(
            targetValue = if (currentVisibleTooltipHolder?.isVisible == true) 1f else 0f,
            label = "OverlayAlphaAnimation",
        )

        val localModifier = boxModifier.alpha(overlayAlpha)

        // Layout ids 1 and 2 let the overlay's layout tell the current tooltip from the last one.
        overlayEffect.Overlay(
            coachMarkScope = coachMarkScope,
            modifier = localModifier,
            from = currentVisibleTooltipHolder,
            to = lastVisibleTooltipHolder,
            tooltipContent = {
                Tooltip(holder = currentVisibleTooltipHolder, modifier = Modifier.layoutId(1)) {
                    tooltip(coachMarkScope, it)
                }
                Tooltip(holder = lastVisibleTooltipHolder, modifier = Modifier.layoutId(2)) {
                    tooltip(coachMarkScope, it)
                }
            },
        )
    }
}
