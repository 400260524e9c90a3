/*
 * Describes one referral entry: its id, email and points, with the issue date kept as the raw JSON
 * string.
 */
package com.miretra.tenfour.datamodel.response.invitehistory

import com.google.gson.annotations.SerializedName

data class Referrals(

    @SerializedName("referral_id")
    var referralId: Int? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("points")
    var points: Int? = null,
    @SerializedName("issue_date")
    var issueDate: String? = null
)
