/*
 * Request body for a Plaid link token, with email, phone and a name that defaults to an empty
 * Name.
 */
package com.miretra.tenfour.datamodel.request.plaid

import com.google.gson.annotations.SerializedName

data class PlaidLinkTokenRequest(
    @SerializedName("email_address")
    var emailAddress: String? = null,
    @SerializedName("phone_number")
    var phoneNumber: String? = null,
    @SerializedName("name")
    var name: Name? = Name()
)
