/*
 * Holds a single text parameter as the transaction screen's state.
 */
package com.miretra.tenfour.ui.transaction

data class TransactionState(
    val parameter: String
)
