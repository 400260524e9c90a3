/*
 * Draws a rounded horizontal progress bar: an outer box of the given width forms the track, and an
 * inner box sized from the track's measured width shows the progress. The track's width is read in
 * onGloballyPositioned into state, so the fill is zero wide on the first composition and takes its
 * real width on the next one. When a label is given and not hidden, it is shifted so its end sits
 * 8.dp inside the fill's end, using its own measured width.
 */
package com.miretra.tenfour.ui.customviews

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.absoluteOffset
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.zIndex
import com.miretra.tenfour.ui.dashboard.DashboardStyles

/**
 * progressPercent is used as a fraction of the track, so 0.4 on a 200.dp track gives an 80.dp
 * fill.
 */
@Composable
fun LinearProgressBarWithLowProgress(
    foregroundColor: Color,
    backgroundColor: Color,
    textColor: Color,
    progressPercent: Float,
    progressText: String?,
    zIndex: Float,
    fullWidth: Dp,
    shouldHideText: Boolean,
) {
    // localDensity and density both read the same LocalDensity value: the label measurement uses
    // the first and the track measurement uses the second.
    val localDensity = LocalDensity.current
    var availableWidth by remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // Holds 0.dp until the track's first layout reports its size, and updates on every later
    // layout.
    var fullWidthFromPx by remember { mutableStateOf(0.dp) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(24.dp)
            .clip(RoundedCornerShape(16.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The track is drawn at fullWidth, but the fill is computed from the width measured here,
        // converted from pixels to dp.
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(fullWidth)
                .background(backgroundColor)
                .clip(RoundedCornerShape(16.dp, 16.dp, 16.dp, 16.dp))
                .zIndex(zIndex)
                .onGloballyPositioned { layoutCoordinates ->
                    fullWidthFromPx = with(density) { layoutCoordinates.size.width.toDp() }
                },
            contentAlignment = Alignment.TopStart
        ) {
            // Foreground part of the progress bar
            // Very low progress still shows 2.5% of the measured width so the bar stays visible.
            availableWidth = if (progressPercent < .025) {
                fullWidthFromPx * .025f
            } else {
                // For example, 0.5 on a 300.dp track gives a 150.dp fill. Any value below 0.025,
                // including negative ones, takes the branch above instead, which gives 5.dp on a
                // 200.dp track.
                fullWidthFromPx * progressPercent
            }

            Box(
                modifier = Modifier
                    .fillMaxHeight()
                    .background(foregroundColor)
                    .zIndex(1f + zIndex)
                    .width(availableWidth),
                contentAlignment = Alignment.TopStart
            ) {
                if (progressText != null && !shouldHideText) {
                    // Make the text transparent when rewards points is zero
                    val textColor = if (progressText == "0") {
                        // The "0" label is still measured and placed, only drawn invisible.
                        Color.Transparent
                    } else {
                        textColor
                    }

                    // In order to move the text within the offset region, dp values need to be used
                    // so get the dp size of the text
                    var textSize by remember { mutableStateOf(0.dp) }
                    // textSize starts at 0.dp, so the text first starts 8.dp before the fill's end
                    // and moves left once measured. With an 80.dp fill and 30.dp text, x = 42.dp.
                    // Text wider than fill minus 8.dp gets a negative x.
                    Text(
                        progressText,
                        modifier = Modifier
                            .absoluteOffset(
                                // Keep the end of the text 8.dp from the end of the foreground bar
                                availableWidth - textSize - 8.dp,
                                2.dp
                            )
                            .onGloballyPositioned { layoutCoordinates ->
                                textSize = with(localDensity) { layoutCoordinates.size.width.toDp() }
                            },
                        color = textColor,
                        style = DashboardStyles.DashboardRewardsPointsBarText().style
                    )
                }
            }
        }
    }
}
