package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

@Suppress("NAME_SHADOWING")
@Composable
internal fun expandedToggleHandler(expanded: MutableState<Boolean>): Function1<Boolean, Unit> {
    // The passed value is ignored; the current state is flipped instead
    return remember(expanded) { {
        // It flips the value rather than setting it, so two quick calls cancel each other out.
        expanded.value = !expanded.value
    } }
}
