/*
 * Carries a phone number and a code; both fields may be null.
 */
package com.miretra.tenfour.datamodel.request.authentication

data class AccessCodeRequest (
    val phoneNumber : String?,
    val code : String?
)
