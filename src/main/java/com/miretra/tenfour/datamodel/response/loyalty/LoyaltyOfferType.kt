/*
 * Pairs a numeric offer type id with its text description, either null when absent.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyOfferType(
    @SerializedName("offer_type_id")
    val offerTypeId: Int? = null,
    @SerializedName("offer_type_desc")
    val offerTypeDesc: String? = null
)
