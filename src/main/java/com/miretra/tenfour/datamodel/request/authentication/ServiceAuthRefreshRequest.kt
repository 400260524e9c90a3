/*
 * Wraps a single non-null refresh token for a service auth refresh.
 */
package com.miretra.tenfour.datamodel.request.authentication

data class ServiceAuthRefreshRequest(
    val refresh_token: String
)
