/*
 * An immutable value holder carrying one string, compared by value.
 */
package com.miretra.tenfour.ui.mfa

data class MFAState(
    val parameter: String
)
