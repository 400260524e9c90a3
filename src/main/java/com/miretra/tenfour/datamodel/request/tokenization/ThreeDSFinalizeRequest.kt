/*
 * Groups a transaction id, reference id and payload string, all required and read-only.
 */
package com.miretra.tenfour.datamodel.request.tokenization

data class ThreeDSFinalizeRequest(
    val transactionId: String,
    val referenceId: String,
    val paresPayload: String
)
