/*
 * Immutable holder for one string value; the data class supplies equals, hashCode and copy.
 */
package com.miretra.tenfour.ui.transactiondetails

data class TransactionDetailState(
    val parameter: String
)
