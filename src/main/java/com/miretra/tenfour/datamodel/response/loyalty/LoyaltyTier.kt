/*
 * Describes one loyalty tier as Gson reads it: tier numbers, description, points needed, discount,
 * a validity flag and two color strings.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.ui.tierNoneBackground
import com.miretra.tenfour.ui.tierNonePrimary
import com.miretra.tenfour.utils.toHash

/**
 * When the JSON omits them, the colors default to tierNoneBackground and tierNonePrimary passed
 * through toHash, and tierDescription defaults to an empty string.
 */
class LoyaltyTier(
    @SerializedName("tier")
    var tier: Int? = null,

    @SerializedName("informix_tier")
    var informixTier: Int? = null,

    @SerializedName("tier_description")
    var tierDescription: String = "",

    @SerializedName("points_needed")
    var pointsNeeded: Int = 0,

    @SerializedName("discount")
    var discount: Double = 0.0,

    @SerializedName("is_valid")
    var isValid: Boolean = false,

    @SerializedName("background_color")
    var backgroundColor: String = tierNoneBackground.toHash(),

    @SerializedName("foreground_color")
    var foregroundColor: String = tierNonePrimary.toHash()
)
