/*
 * Provides a shared exit-transition function for navigation destinations. It returns no animation
 * for any transition, so the outgoing destination disappears at once.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.navigation.NavBackStackEntry

@ExperimentalAnimationApi
internal object NavExitNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> ExitTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): ExitTransition {
        return ExitTransition.None
    }
}
