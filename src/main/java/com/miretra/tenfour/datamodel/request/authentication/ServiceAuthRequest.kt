/*
 * Client credentials for service auth; scope and grant type default to "back_off" and
 * "client_credentials".
 */
package com.miretra.tenfour.datamodel.request.authentication

data class ServiceAuthRequest (
    val client_id : String,
    val client_secret : String,
    val scope: String = "back_off",
    val grant_type: String = "client_credentials"

)
