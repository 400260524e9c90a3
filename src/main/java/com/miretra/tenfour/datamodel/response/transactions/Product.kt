/*
 * Gson maps one product line's amount, item number, code and quantity from capitalised JSON keys.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName

/**
 * itemNum and itemCode stay null when absent, while amount and quantity default to 0.0.
 */
data class Product(
    @SerializedName("Amount")
    val amount: Double = 0.0,
    @SerializedName("ItemNum")
    val itemNum: Int? = null,
    @SerializedName("ItemCode")
    val itemCode: String? = null,
    @SerializedName("Quantity")
    val quantity: Double = 0.0
)
