package com.miretra.tenfour.datamodel.response.transactions

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Helps in getting the "transactions" details
 */
@Keep
data class TransactionsResponse(

    @SerializedName("TotalSavings")
    var totalAmount: Double = 0.0,

    @SerializedName("TotalTransactions")
    var fillUpsAmount: Int = 0,

    @SerializedName("Transactions")
    var transactionList: List<Transaction> = emptyList()
)
