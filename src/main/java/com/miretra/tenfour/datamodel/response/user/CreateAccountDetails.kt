/*
 * Gson model that wraps the user details found under the JSON key data.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateAccountDetails(@SerializedName("data") var data: UserDetails? = null)
