/*
 * Builds a TooltipHolder whose alpha animates from the config's initial alpha to its target alpha,
 * and reports each frame's value to a callback.
 */
package com.miretra.tenfour.tooltip.util

import androidx.compose.animation.core.AnimationSpec
import androidx.compose.animation.core.animate
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.miretra.tenfour.tooltip.model.TooltipConfig
import com.miretra.tenfour.tooltip.model.TooltipHolder

@Composable
fun rememberTooltipHolder(
    item: TooltipConfig,
    animationSpec: AnimationSpec<Float>,
    onAlphaValueUpdated: (alpha: Float) -> Unit,
): TooltipHolder {
    var alpha by rememberMutableStateOf(item.animationState.initialAlpha, item)

    // Changing item cancels the running animation and starts again from the initial alpha.
    LaunchedEffect(item) {
        animate(
            initialValue = item.animationState.initialAlpha,
            targetValue = item.animationState.targetAlpha,
            animationSpec = animationSpec
        ) { value, _ ->
            alpha = value
            onAlphaValueUpdated(value)
        }
    }

    // Alpha is a key, so each animated frame yields a new holder instead of a stale one.
    return remember(item, alpha) {
        TooltipHolder(
            item = item,
            alpha = alpha
        )
    }
}
