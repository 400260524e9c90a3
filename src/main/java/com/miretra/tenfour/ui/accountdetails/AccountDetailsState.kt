/*
 * Immutable state for the account details screen, carrying one string parameter.
 */
package com.miretra.tenfour.ui.accountdetails

data class AccountDetailsState(
    val parameter: String
)
