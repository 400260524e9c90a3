package com.miretra.tenfour.datamodel.response.user

/**
 * This class returns the response holding the email exists details.
 */
class EmailExistsResponse(
    val name: String,
    val message: String,
    val details: EmailExists
)
