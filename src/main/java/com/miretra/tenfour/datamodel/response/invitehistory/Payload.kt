/*
 * Carries the totals for users and points together with the referral entries; the referrals list
 * starts empty, not null.
 */
package com.miretra.tenfour.datamodel.response.invitehistory

import com.google.gson.annotations.SerializedName

data class Payload(

    @SerializedName("total_users")
    var totalUsers: Int? = null,
    @SerializedName("total_points")
    var totalPoints: Int? = null,
    @SerializedName("referrals")
    var referrals: ArrayList<Referrals> = arrayListOf()
)
