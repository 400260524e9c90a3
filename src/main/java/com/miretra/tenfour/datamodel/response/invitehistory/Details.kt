/*
 * Holds a response's issue text and its payload, both filled by Gson from the matching JSON keys.
 */
package com.miretra.tenfour.datamodel.response.invitehistory

import com.google.gson.annotations.SerializedName

data class Details(

    @SerializedName("issue")
    var issue: String? = null,
    @SerializedName("payload")
    var payload: Payload? = Payload()
)
