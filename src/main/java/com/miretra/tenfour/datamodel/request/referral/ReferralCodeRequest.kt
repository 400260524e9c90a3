/*
 * Request body carrying an optional referrer code under key referrer_code.
 */
package com.miretra.tenfour.datamodel.request.referral

import com.google.gson.annotations.SerializedName

data class ReferralCodeRequest(
    @SerializedName("referrer_code") var referrerCode: String? = null
)
