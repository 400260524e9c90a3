/*
 * Holds the parsed JSON reply of a 3-D Secure lookup call, with each property bound to its JSON
 * key by Gson's SerializedName. The two required flags are plain Booleans, while the challenge and
 * user-verification outcome fields arrive as nullable strings, so callers read them as text rather
 * than as true or false.
 */
package com.miretra.tenfour.datamodel.response.tokenization

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor that Gson can use,
 * leaving false or null for any key missing from the JSON.
 */
data class ThreeDSLookupResponse (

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

    @SerializedName("threeDSRequired")
    var threeDSRequired: Boolean = false,

    @SerializedName("userVerificationRequired")
    var userVerificationRequired: Boolean = false,

    @SerializedName("challengeRequired")
    var challengeRequired: String? = null,

    @SerializedName("transactionId")
    var transactionId: String? = null,

    @SerializedName("payload")
    var payload: String? = null,

    @SerializedName("userVerificationCompleted")
    var userVerificationCompleted: String? = null,

    @SerializedName("userVerificationSuccessful")
    var userVerificationSuccessful: String? = null,

    @SerializedName("userVerificationId")
    var userVerificationId: String? = null,

    @SerializedName("preAuthTransactionId")
    var preAuthTransactionId: String? = null




)
