/*
 * Gson model for an API error response; all fields default to null, so absent JSON keys stay null.
 */
package com.miretra.tenfour.network

import com.google.gson.annotations.SerializedName

data class ErrorBody(

    @SerializedName("name")
    var name: String? = null,

    @SerializedName("error_code")
    var errorCode: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("code")
    val code: Int? = null
)
