/*
 * Gson model that wraps the UserMeta object found under the JSON key user_meta.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
class MetaData(@SerializedName("user_meta") val userMeta: UserMeta? = null)
