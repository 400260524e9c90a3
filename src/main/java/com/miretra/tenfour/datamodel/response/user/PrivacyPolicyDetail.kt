/*
 * Gson model that pairs a type string with nested privacy-policy data, which is preset to an empty
 * object.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyDetail(
    @SerializedName("type")
    var type: String? = null,
    @SerializedName("data")
    var data: PrivacyPolicyData? = PrivacyPolicyData()
)
