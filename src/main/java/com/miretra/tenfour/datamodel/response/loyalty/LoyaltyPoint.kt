/*
 * Holds one profile's points, spend and tier balances as nullable integers, with var fields that
 * callers can change in place.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyPoint(
    @SerializedName("profile_id")
    var profileId: Int? = null,
    @SerializedName("points_balance")
    var pointsBalance: Int? = null,
    @SerializedName("spend_balance")
    var spendBalance: Int? = null,
    @SerializedName("tier_balance")
    var tierBalance: Int? = null
)
