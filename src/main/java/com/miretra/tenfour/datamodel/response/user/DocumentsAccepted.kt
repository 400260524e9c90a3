/*
 * Gson model for one accepted document record: its name, version and acceptance date, all kept as
 * nullable strings as they come from JSON.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DocumentsAccepted(
    @SerializedName("document_name")
    var documentName: String? = null,
    @SerializedName("document_version")
    var documentVersion: String? = null,
    @SerializedName("accepted_date")
    var acceptedDate: String? = null
)
