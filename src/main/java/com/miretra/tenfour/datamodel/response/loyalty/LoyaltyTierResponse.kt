/*
 * Wraps a loyalty tier reply with a name and message, and its details default to a new
 * LoyaltyTierResponseDetails() rather than null.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyTierResponse(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("details")
    var details: LoyaltyTierResponseDetails? = LoyaltyTierResponseDetails()
)
