/*
 * Carries an issue string and, as payload, the list of LoyaltyPoint balances.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyPointResponseDetails (
    @SerializedName("issue")
    var issue: String? = null,
    @SerializedName("payload")
    var payload: List<LoyaltyPoint>? = null
)
