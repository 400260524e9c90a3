/*
 * Gson serializes userName as "guid" and password as "driverPromptId", not by field name.
 */
package com.miretra.tenfour.datamodel.request.authentication

import com.google.gson.annotations.SerializedName

data class TokenRequest(
    @SerializedName(value = "guid")
    val userName: String,
    @SerializedName(value = "driverPromptId")
    val password: String
)
