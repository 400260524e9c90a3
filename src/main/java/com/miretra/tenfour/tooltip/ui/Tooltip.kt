/*
 * Draws the tooltip content for the holder's item inside a Box faded by the holder's alpha, and
 * passes the item's key to the caller's content lambda.
 */
package com.miretra.tenfour.tooltip.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import com.miretra.tenfour.tooltip.model.TooltipHolder
import com.miretra.tenfour.tooltip.util.Key

@Composable
fun Tooltip(
    holder: TooltipHolder?,
    modifier: Modifier = Modifier,
    content: @Composable (Key) -> Unit
) {
    // Nothing is drawn when either the holder or its item is null.
    holder?.item?.let {
        Box(
            modifier = modifier.alpha(alpha = holder.alpha),
            content = {
                content(it.key)
            }
        )
    }
}
