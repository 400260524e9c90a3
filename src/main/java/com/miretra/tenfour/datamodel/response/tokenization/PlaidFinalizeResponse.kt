/*
 * Holds what Gson parses from a Plaid finalize reply: success flag, message, reference and
 * pre-auth transaction IDs, response code, and card last four digits and issuer.
 */
package com.miretra.tenfour.datamodel.response.tokenization

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default, so any key missing from the JSON, success included,
 * stays null.
 */
data class PlaidFinalizeResponse(
    @SerializedName("success") var success: Boolean? = null,
    @SerializedName("message") var message: String? = null,
    @SerializedName("referenceId") var referenceId: String? = null,
    @SerializedName("preAuthTransactionId") var preAuthTransactionId: String? = null,
    @SerializedName("responseCode") var responseCode: String? = null,
    @SerializedName("cardLast4") var cardLast4: String? = null,
    @SerializedName("cardIssuer") var cardIssuer: String? = null



)
