/*
 * Loyalty offer reply with a name, a message, and offer details as one object or as a list under
 * details2.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyOfferResponse(
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("details")
    val details: LoyaltyOfferDetails? = null,
    @SerializedName("details2")
    val details2: List<LoyaltyOfferDetails>? = null
)
