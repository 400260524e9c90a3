/*
 * Holds a single string parameter as immutable loyalty details state.
 */
package com.miretra.tenfour.ui.loyalty

data class LoyaltyDetailsState(
    val parameter: String,
)
