/*
 * Gson maps one discount entry from capitalised JSON keys onto Kotlin fields.
 */
package com.miretra.tenfour.datamodel.response.transactions

import com.google.gson.annotations.SerializedName

/**
 * With no defaults, missing keys can leave these non-null fields null or zero.
 */
data class Discount(
    @SerializedName("Item")
    val item: Int,
    @SerializedName("Discount")
    val discount: Double,
    @SerializedName("Description")
    val description: String
)
