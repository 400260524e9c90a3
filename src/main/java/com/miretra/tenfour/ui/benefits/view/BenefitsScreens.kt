package com.miretra.tenfour.ui.benefits.view

/**
 * The four pages of the benefits carousel, in the order BenefitScreenViewPager shows them.
 */
enum class BenefitsScreens {
    BENEFITS_FIRST_SCREEN,
    BENEFITS_SECOND_SCREEN,
    BENEFITS_THIRD_SCREEN,
    BENEFITS_FOURTH_SCREEN
}
