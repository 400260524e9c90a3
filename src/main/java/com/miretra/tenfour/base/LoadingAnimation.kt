/*
 * Draws a busy overlay over whatever space the caller gives it, driven only by the showProgress
 * flag.
 */
package com.miretra.tenfour.base

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * While showProgress is true, dims the space it is given, swallows taps on it and shows a spinner
 * in its centre. Draws nothing otherwise.
 */
@Composable
fun LoadingAnimation(showProgress: Boolean) {
    if (showProgress) {
        // The clickable has a no-op onClick and no indication, so it consumes taps and controls
        // underneath cannot be pressed, with no ripple shown. The interaction source is remembered
        // so that it survives recomposition.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = 0.3f))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {}
                ),
            contentAlignment = Alignment.Center
        ) {
            // The spinner uses the theme's primaryContainer colour, drawn over the 30% black
            // scrim.
            CircularProgressIndicator(color = MaterialTheme.colorScheme.primaryContainer)
        }
    }
}
