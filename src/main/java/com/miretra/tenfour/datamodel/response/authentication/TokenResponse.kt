/*
 * Tokens may arrive under camelCase or snake_case names, so both spellings are nullable.
 */
package com.miretra.tenfour.datamodel.response.authentication

data class TokenResponse(
    val accessToken: String?,
    val access_token: String?,
    val refreshToken: String?,
    val refresh_token: String?,
    val expiration: String
)
