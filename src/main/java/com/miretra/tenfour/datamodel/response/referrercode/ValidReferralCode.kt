/*
 * Gson-mapped flag telling whether a referral code is valid.
 */
package com.miretra.tenfour.datamodel.response.referrercode

import com.google.gson.annotations.SerializedName

class ValidReferralCode(
    @SerializedName("valid_code") val isValid: Boolean
)
