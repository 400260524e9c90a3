/*
 * Pairs a required session id with a required reference id as one value.
 */
package com.miretra.tenfour.datamodel.request.tokenization

data class ThreeDSLookUpRequest(
    val sessionId: String,
    val referenceId: String
)
