/*
 * Names a policy document and its version, both required, sent as document_name and
 * document_version.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyRequest(
    @SerializedName("document_version")
    var documentVersion: String,
    @SerializedName("document_name")
    var documentName: String)
