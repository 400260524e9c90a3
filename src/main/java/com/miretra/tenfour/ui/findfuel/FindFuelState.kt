/*
 * Immutable data holder that wraps a single string value named parameter.
 */
package com.miretra.tenfour.ui.findfuel

data class FindFuelState(
    val parameter: String
    )
