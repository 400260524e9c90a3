/*
 * Draws a full-width button of fixed height with an optional leading icon, a label, and a progress
 * spinner shown at the trailing edge while loading. The caller's modifier goes to an outer column,
 * and the button sets its own padding and size. A loading state both shows the spinner and blocks
 * clicks. Equal 20dp slots on both sides keep the label centred whether or not the spinner is
 * showing.
 */
package com.miretra.wexbuttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonColors
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Because modifier has no default and comes after defaulted parameters, callers that skip any
 * default must pass modifier and fontFamily by name.
 */
@Composable
fun Base(
    customButtonColors: ButtonColors,
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    isLoading: Boolean = false,
    iconImage: Painter? = null,
    modifier: Modifier,
    fontFamily: FontFamily
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Clicks are blocked while loading even if enabled is true: enabled=true with
        // isLoading=true gives false.
        Button(
            onClick = { onClick() },
            modifier = Modifier
                .padding(vertical = 10.dp)
                .fillMaxWidth()
                .height(48.dp),
            enabled = enabled && !isLoading,
            colors = customButtonColors
        ) {
            // SpaceBetween pushes the first and last children to the edges. Both are 20dp wide, so
            // the middle label row ends up centred in the button.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // Invisible spinner to balance the row
                Spacer(
                    modifier = Modifier
                        .height(20.dp)
                        .width(20.dp)
                        .padding(start = 2.dp)
                )


                // Centered content
                Row(
                    modifier = Modifier.height(IntrinsicSize.Min).align(Alignment.CenterVertically),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top
                ) {
                    // With no icon, only the label is drawn, and it stays centred by itself.
                    if (iconImage != null) {
                        Icon(
                            painter = iconImage,
                            contentDescription = text
                        )
                    }

                    // TextAlign.Center only affects lines within the text's own width. Centring
                    // inside the button comes from the outer row's arrangement.
                    Text(
                        text = text,
                        modifier = Modifier
                            .align(Alignment.CenterVertically),
                        fontFamily = fontFamily,
                        style = TextStyle(
                            fontSize = 17.sp,
                            lineHeight = 22.sp,
                            textAlign = TextAlign.Center
                        )
                    )
                }

                // The spinner and the else spacer share the same 20dp size and end padding, so
                // toggling isLoading does not shift the label.
                if (isLoading) {
                    CircularProgressIndicator(
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .padding(end = 2.dp)
                            .align(Alignment.CenterVertically),
                        color = Color.Gray
                    )
                } else {
                    Spacer(
                        modifier = Modifier
                            .height(20.dp)
                            .width(20.dp)
                            .padding(end = 2.dp)
                    )
                }
            }
        }
    }
}
