/*
 * Request body carrying an optional email under JSON key email.
 */
package com.miretra.tenfour.datamodel.request.referral

import com.google.gson.annotations.SerializedName

data class ReferralEmailRequest(
    @SerializedName("email") var email: String? = null
)
