package com.miretra.tenfour.datamodel.request.user

/**
 * id is the user id whose meta is read; the endpoint fixes id_type=user_id.
 */
data class UserMetaRequest(
    val id: String
)
