/*
 * Immutable state holder with a single string parameter for the wait-list screen.
 */
package com.miretra.tenfour.ui.waitlist

data class JoinWaitListState(
    val parameter: String
)
