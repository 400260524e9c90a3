/*
 * Gson reads the JSON key referrer_code into one nullable string.
 */
package com.miretra.tenfour.datamodel.response.referrercode

import com.google.gson.annotations.SerializedName

data class Details (
    @SerializedName("referrer_code")
    var referrerCode: String? = null
)
