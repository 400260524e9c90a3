/*
 * Wraps one required reference id, which Gson reads and writes under the key referenceId.
 */
package com.miretra.tenfour.datamodel.request.tokenization

import com.google.gson.annotations.SerializedName

data class PlaidFinalizeRequest(
    @SerializedName("referenceId")
    val referenceId : String,
)
