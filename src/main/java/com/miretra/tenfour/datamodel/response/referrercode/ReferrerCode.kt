/*
 * Gson fills a referrer-code response's name, message and nested details from JSON.
 */
package com.miretra.tenfour.datamodel.response.referrercode

import com.google.gson.annotations.SerializedName

/**
 * If details is absent it keeps its empty default, but an explicit JSON null clears it.
 */
data class ReferrerCode (
    @SerializedName("name")
    var name: String? = null,

    @SerializedName("message")
    var message: String? = null,

    @SerializedName("details")
    var details: Details? = Details()
)
