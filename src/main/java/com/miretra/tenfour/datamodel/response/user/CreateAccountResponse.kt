/*
 * Gson model that holds the create-account details from the JSON key details, or null when that
 * key is absent.
 */
package com.miretra.tenfour.datamodel.response.user

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class CreateAccountResponse(
    @SerializedName("details")
    var createAccountDetails: CreateAccountDetails? = null
)
