package com.miretra.tenfour.tooltip.util

import androidx.compose.foundation.clickable as foundationClickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

fun Dp.toPx(density: Density): Float = with(density) { toPx() }

/**
 * The Dp in whole pixels, the fraction dropped.
 */
fun Dp.toInt(density: Density): Int = toPx(density).toInt()

fun buildPath(block: Path.() -> Unit): Path = Path().apply(block)

/**
 * A click handler with or without the ripple.
 */
fun Modifier.clickable(showRipple: Boolean = true, onClick: () -> Unit): Modifier =
    if (showRipple) {
        foundationClickable(onClick = onClick)
    } else {
        foundationClickable(interactionSource = null, indication = null, onClick = onClick)
    }

/**
 * A state that starts at value and starts over from value whenever one of the keys changes.
 */
@Composable
fun <T> rememberMutableStateOf(value: T, vararg keys: Any?): MutableState<T> =
    remember(*keys) { mutableStateOf(value) }
