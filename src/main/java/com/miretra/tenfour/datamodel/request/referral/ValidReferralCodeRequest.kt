/*
 * Carries a referral code that may be null or omitted; Gson maps it to referral_code.
 */
package com.miretra.tenfour.datamodel.request.referral

import com.google.gson.annotations.SerializedName

data class ValidReferralCodeRequest(
    @SerializedName("referral_code") var referralCode: String? = null,
)
