/*
 * Carries an issue text and the payload list of LoyaltyProfile records, and both stay null when
 * absent.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import com.google.gson.annotations.SerializedName

data class LoyaltyProfileResponseDetails(
    @SerializedName("issue")
    var issue: String? = null,

    @SerializedName("payload")
    var payload: List<LoyaltyProfile>? = null
)
