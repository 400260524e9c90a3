/*
 * Gson model for a privacy-policy payload that holds accepted documents and links, both defaulting
 * to empty lists.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class PrivacyPolicyData(
    @SerializedName("documents_accepted")
    var documentsAccepted: ArrayList<DocumentsAccepted> = arrayListOf(),
    @SerializedName("links")
    var links: ArrayList<Links> = arrayListOf()
)
