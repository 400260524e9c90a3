package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

/**
 * This class holds details for the next action.
 */
data class NextActionDetail(
    @SerializedName("provider")
    var provider: String? = null,
    @SerializedName("message")
    var message: String? = null
)
