package com.miretra.tenfour.datamodel.request.user

/**
 * Identifies the user by e-mail; UserRepository puts it into the request path.
 */
data class UserRequest(
    val email: String
)
