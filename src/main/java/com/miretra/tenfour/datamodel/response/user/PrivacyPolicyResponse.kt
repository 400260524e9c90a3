/*
 * Gson model for a privacy-policy response that holds name and message strings and a nested
 * details object, which is preset to empty.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyResponse(
    @SerializedName("name")
    var name: String? = null,
    @SerializedName("message")
    var message: String? = null,
    @SerializedName("details")
    var details: PrivacyPolicyDetail? = PrivacyPolicyDetail()
)
