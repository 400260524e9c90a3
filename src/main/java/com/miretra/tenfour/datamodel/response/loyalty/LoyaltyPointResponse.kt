/*
 * Top-level loyalty points reply, where details starts as an empty details object rather than null
 * when the key is absent.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyPointResponse(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("details")
    var details: LoyaltyPointResponseDetails? = LoyaltyPointResponseDetails()
)
