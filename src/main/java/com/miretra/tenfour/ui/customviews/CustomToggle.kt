package com.miretra.tenfour.ui.customviews

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Done
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.BiasAlignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R

/**
 * The track and thumb geometry fit together by default. Padding of 8dp on each side leaves 65 - 16
 * = 49dp for the thumb, so a 28dp thumb travels 21dp. A cornerSize of 50 percent rounds the
 * 40dp-high track into a pill.
 */
@Composable
fun CustomToggle(
    selected: Boolean,
    onToggleSelected: (Boolean) -> Unit,
    width: Dp = 65.dp,
    height: Dp = 40.dp,
    checkedTrackColor: Color = colorResource(id = R.color.c_278BCB),
    uncheckedTrackColor: Color = MaterialTheme.colorScheme.tertiary,
    gapBetweenThumbAndTrackEdge: Dp = 8.dp,
    borderWidth: Dp = 4.dp,
    cornerSize: Int = 50,
    iconInnerPadding: Dp = 4.dp,
    thumbSize: Dp = 28.dp
) {
    // This is to manage the on/off state of the Switch
    val switchON = remember {
        // The selected value only seeds this state on the first composition. After that, the
        // toggle follows its own clicks, and later values of selected are not read.
        mutableStateOf(selected)
    }

    // This is to remove the default ripple effect
    val interactionSource = remember { MutableInteractionSource() }

    // Each will return a State<Alignment> and here the when
    // Condition is decided by the state of the switchON value
    val alignment by animateAlignmentAsState(if (switchON.value) 1f else -1f)

    // Outer most Box
    Box(
        modifier = Modifier
            .size(width = width, height = height)
            .background(
                color = if (!switchON.value) uncheckedTrackColor else checkedTrackColor,
                shape = RoundedCornerShape(percent = cornerSize)
            ).clickable(
                interactionSource = interactionSource,
                indication = null // To remove the default ripple effect on click
            ) {
                // When clicked we change the state from on to off and vice versa
                switchON.value = !switchON.value
                // The state is flipped before the callback, so onToggleSelected receives the new
                // value rather than the old one.
                onToggleSelected(switchON.value)
            },
        contentAlignment = Alignment.CenterEnd
    ) {

        // Inner Box
        Box(
            modifier = Modifier
                .padding(
                    start = gapBetweenThumbAndTrackEdge,
                    end = gapBetweenThumbAndTrackEdge
                )
                .fillMaxSize(),
            // based on the alignment state the icon will move
            contentAlignment = alignment
        ) {
            // Icon to show the ON and OFF action
            Icon(
                imageVector = if (switchON.value) Icons.Filled.Done else Icons.Filled.Close,
                contentDescription = if (switchON.value) "Enabled" else "Disabled",
                modifier = Modifier
                    .size(thumbSize)
                    .background(
                        color = Color.White,
                        shape = CircleShape
                    )
                    .padding(iconInnerPadding),
                tint = if (switchON.value) checkedTrackColor else uncheckedTrackColor,
            )
        }
    }

}

/**
 *  This is used to set the alignment value of the icon
 *  We pass in the
 *  -1f for moving towards the left
 *  1f for moving towards the right
 * */
@Composable
private fun animateAlignmentAsState(
    targetBiasValue: Float,
): State<BiasAlignment> {
    // The bias animates between -1 (start edge) and 1 (end edge). Values in between place the
    // thumb proportionally, so 0 would center it in the 49dp inner area.
    val bias by animateFloatAsState(targetBiasValue)
    // A vertical bias of 0 keeps the thumb vertically centered throughout the slide.
    return derivedStateOf { BiasAlignment(horizontalBias = bias, verticalBias = 0f) }
}
