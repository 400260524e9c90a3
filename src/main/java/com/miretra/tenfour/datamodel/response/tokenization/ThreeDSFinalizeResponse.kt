/*
 * Holds what Gson parses from a 3-D Secure finalize reply, using the same JSON keys as
 * PlaidFinalizeResponse.
 */
package com.miretra.tenfour.datamodel.response.tokenization

import com.google.gson.annotations.SerializedName

/**
 * Unlike the Plaid model, success is non-null and defaults to false, so a reply without it stays
 * false; every parameter has a default, so a no-arg constructor exists.
 */
data class ThreeDSFinalizeResponse(
    @SerializedName("success")
    var success: Boolean = false,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("referenceId")
    var referenceId: String? = null,
    @SerializedName("cardLast4")
    var cardLast4:String? = null,
    @SerializedName("cardIssuer")
    var cardIssuer:String? = null,
    @SerializedName("responseCode")
    var responseCode:String? = null,
    @SerializedName("preAuthTransactionId")
    var preAuthTransactionId:String? = null
)
