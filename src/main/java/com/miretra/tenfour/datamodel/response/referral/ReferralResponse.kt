package com.miretra.tenfour.datamodel.response.referral

import com.google.gson.annotations.SerializedName

/**
 * Answer to a referral invite or code check; callers use the HTTP status passed beside it.
 */
data class ReferralResponse(
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("message")
    var message: String? = null
)
