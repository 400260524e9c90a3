/*
 * Holds one loyalty profile as Gson reads it from JSON, with each field bound to its snake_case
 * key through @SerializedName.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

/**
 * Nullable fields stay null when their key is absent, while tierBalance and discount are non-null
 * and fall back to 0 and 0.0.
 */
data class LoyaltyProfile(
    @SerializedName("profile_id")
    var profileId: Int? = null,

    @SerializedName("userservice_id")
    var userServiceId: String? = null,

    @SerializedName("tier")
    var tier: Int? = null,

    @SerializedName("informix_tier")
    var informixTier: Int? = null,

    @SerializedName("tier_description")
    var tierDescription: String? = null,

    @SerializedName("spend_balance")
    var spendBalance: Int? = null,

    @SerializedName("tier_balance")
    var tierBalance: Int = 0,

    @SerializedName("discount")
    var discount: Double = 0.0,

    @SerializedName("carrier_id")
    var carrierId: Int? = null
)
