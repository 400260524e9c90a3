/*
 * The top-level invite history response: a name and a message, plus nested details that carry the
 * issue and the payload.
 */
package com.miretra.tenfour.datamodel.response.invitehistory

import com.google.gson.annotations.SerializedName

data class InviteHistoryResponse(

    @SerializedName("name")
    var name: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("details")
    var details: Details? = Details()
)
