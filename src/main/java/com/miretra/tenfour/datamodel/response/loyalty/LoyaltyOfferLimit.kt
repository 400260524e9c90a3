/*
 * Gson model of one limit on a loyalty offer, given as a type, a value and an operation, all
 * nullable.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyOfferLimit(
    @SerializedName("offer_limit_id")
    val offerLimitId: Int? = null,

    @SerializedName("type")
    val type: String? = null,

    @SerializedName("value")
    val value: Int? = null,

    @SerializedName("operation")
    val operation: String? = null
)
