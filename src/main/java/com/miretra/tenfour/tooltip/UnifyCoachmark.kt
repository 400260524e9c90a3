/*
 * Sets up a coach-mark host that builds one scope from the current density, layout direction and
 * overlay-click handler. It provides that scope through LocalCoachMarkScope and passes it, with
 * the overlay effect, tooltip and content, to CoachMarkImpl.
 */
package com.miretra.tenfour.tooltip

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection

import com.miretra.tenfour.tooltip.model.OverlayClickEvent
import com.miretra.tenfour.tooltip.overlay.UnifyOverlayEffect
import com.miretra.tenfour.tooltip.scope.CoachMarkScope
import com.miretra.tenfour.tooltip.scope.CoachMarkScopeImpl
import com.miretra.tenfour.tooltip.ui.CoachMarkImpl
import com.miretra.tenfour.tooltip.util.CoachMarkDefaults

/**
 * Reading this outside UnifyCoachmark throws, because the default calls error instead of supplying
 * a scope.
 */
val LocalCoachMarkScope = compositionLocalOf<CoachMarkScope> {
    error("CompositionLocal CoachMarkScope not present")
}

@Composable
fun UnifyCoachmark(
    tooltip: @Composable (CoachMarkScope, targetId: Any) -> Unit,
    overlayEffect: UnifyOverlayEffect = CoachMarkDefaults.Overlay.background,
    onOverlayClicked: (targetId: Any) -> OverlayClickEvent = { CoachMarkDefaults.Overlay.clickEvent },
    content: @Composable CoachMarkScope.() -> Unit,
) {
    val density = LocalDensity.current
    val layoutDirection = LocalLayoutDirection.current

    // Keyed only on onOverlayClicked, so a change in density or layout direction alone keeps the
    // values captured at creation.
    val scope = remember(onOverlayClicked) {
        CoachMarkScopeImpl(onOverlayClicked, density, layoutDirection)
    }

    // Descendants reading the local get the same instance that CoachMarkImpl receives directly.
    CompositionLocalProvider(LocalCoachMarkScope provides scope) {
        CoachMarkImpl(
            overlayEffect,
            scope,
            tooltip,
            content,
        )
    }
}
