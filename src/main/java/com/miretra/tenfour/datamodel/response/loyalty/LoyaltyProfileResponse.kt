/*
 * Wraps a loyalty profile reply: a name and message, plus details that carry the profiles.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyProfileResponse(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("details")
    var details: LoyaltyProfileResponseDetails? = null
)
