/*
 * Carries a token with the phone number and guid it belongs to.
 */
package com.miretra.tenfour.datamodel.response.authentication

data class AccessCodeResponse(
    val token:String,
    val phoneNumber:String,
    val guid:String
)
