package com.miretra.tenfour.ui.benefits

/**
 * State of the benefits screens; as a data class, two states holding the same parameter compare
 * equal.
 */
data class BenefitScreenState(
    val parameter: String
)
