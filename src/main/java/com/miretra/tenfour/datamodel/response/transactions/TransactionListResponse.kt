/*
 * Gson-mapped transaction list payload: a transaction count, a savings total and the
 * per-transaction summaries, each defaulting to zero or empty.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName

data class TransactionListResponse(
    @SerializedName("TotalTransactions")
    var totalTransactions: Int = 0,
    @SerializedName("TotalSavings")
    var totalSavings: Double = 0.0,
    @SerializedName("Transactions")
    var transactionList: List<TransactionSummary> = listOf()
)
