/*
 * Response wrapper; without SerializedName, Gson matches JSON keys to property names as written.
 */
package com.miretra.tenfour.datamodel.response.referrercode

class ValidReferralCodeResponse(
    val name: String,
    val message: String,
    val details: ValidReferralCode
)
