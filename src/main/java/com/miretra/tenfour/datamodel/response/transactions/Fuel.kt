/*
 * Gson maps one fuel line's amount, use, type and quantity from capitalised JSON keys.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName

/**
 * The use and type codes stay null when absent, while amount and quantity fall back to 0.0.
 */
data class Fuel(
    @SerializedName("Amount")
    val amount: Double = 0.0,
    @SerializedName("FuelUse")
    val fuelUse: Int? = null,
    @SerializedName("FuelType")
    val fuelType: Int? = null,
    @SerializedName("Quantity")
    val quantity: Double = 0.0
)
