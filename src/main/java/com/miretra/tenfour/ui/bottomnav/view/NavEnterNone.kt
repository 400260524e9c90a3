/*
 * Provides a shared enter-transition function for navigation destinations. It returns no animation
 * for any transition, so a destination appears at once.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.navigation.NavBackStackEntry

@ExperimentalAnimationApi
internal object NavEnterNone : (AnimatedContentTransitionScope<NavBackStackEntry>) -> EnterTransition {
    override fun invoke(transition: AnimatedContentTransitionScope<NavBackStackEntry>): EnterTransition {
        return EnterTransition.None
    }
}
