/*
 * Gson response holding an optional issue string and a loyalty tier list, defaulting to empty.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyTierResponseDetails(
    @SerializedName("issue")
    var issue: String? = null,
    @SerializedName("payload")
    var payload: List<LoyaltyTier> = emptyList()
)
