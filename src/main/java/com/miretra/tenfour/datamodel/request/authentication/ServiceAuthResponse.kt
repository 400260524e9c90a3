/*
 * Holds the token type, the expires_in value, the access token and the scope.
 */
package com.miretra.tenfour.datamodel.request.authentication

data class ServiceAuthResponse(
    val token_type: String,
    val expires_in: Int,
    val access_token: String,
    val scope: String
)
