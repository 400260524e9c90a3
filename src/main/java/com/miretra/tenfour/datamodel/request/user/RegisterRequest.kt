/*
 * Device registration body: channelId and os go out as deviceIdentification and operatingSystem,
 * with a BackOffLocale under locale.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.persistence.model.BackOffLocale

data class RegisterRequest (
    @SerializedName("deviceIdentification")
    val channelId: String,
    @SerializedName("operatingSystem")
    val os: String,
    @SerializedName("locale")
    val locale: BackOffLocale
)
