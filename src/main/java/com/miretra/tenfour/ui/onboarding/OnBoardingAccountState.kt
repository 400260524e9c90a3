/*
 * Immutable holder for one string value, with data-class equality and copying.
 */
package com.miretra.tenfour.ui.onboarding

data class OnBoardingAccountState (
    val parameter: String
)
