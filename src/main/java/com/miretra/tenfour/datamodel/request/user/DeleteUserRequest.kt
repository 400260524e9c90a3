/*
 * Groups the user id, application id and id type strings for a delete.
 */
package com.miretra.tenfour.datamodel.request.user

data class DeleteUserRequest (
    val userId: String,
    val applicationId: String,
    val idType: String
)
