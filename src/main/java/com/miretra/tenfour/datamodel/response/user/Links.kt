/*
 * Gson model that pairs a rel value with an href string, both null when absent.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Links(
    @SerializedName("rel")
    var rel: String? = null,
    @SerializedName("href")
    var href: String? = null
)
