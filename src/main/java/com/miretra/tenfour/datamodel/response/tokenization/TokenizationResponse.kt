/*
 * Carries the JSON reply of a card tokenization call, decoded by Gson, and turns its raw
 * verificationType text into a VerificationType value that callers can branch on.
 */
package com.miretra.tenfour.datamodel.response.tokenization

import com.google.gson.annotations.SerializedName

data class TokenizationResponse (

    @SerializedName("success")
    var success: Boolean = false,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("referenceId")
    var referenceId: String? = null,

    @SerializedName("cardLast4")
    var cardLast4: String? = null,

    @SerializedName("cardIssuer")
    var cardIssuer: String? = null,

    @SerializedName("responseCode")
    var responseCode: String? = null,

    @SerializedName("verificationType")
    var verificationType: String? = null,

    @SerializedName("jwt")
    var jwt: String? = null,
    ){

    /**
     * Delegates to VerificationType.fromApi, so null or unrecognised text gives NONE; for example,
     * "3ds" gives THREE_DS.
     */
    fun getVerificationTypeEnum(): VerificationType {
        return VerificationType.fromApi(verificationType)
    }
    }
