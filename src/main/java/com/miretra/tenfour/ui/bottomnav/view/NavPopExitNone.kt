/*
 * Provides a shared pop-exit transition that returns no animation for any transition. A
 * destination removed by popping the back stack therefore vanishes without animating.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.navigation.NavBackStackEntry

@ExperimentalAnimationApi
internal object NavPopExitNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }
}
