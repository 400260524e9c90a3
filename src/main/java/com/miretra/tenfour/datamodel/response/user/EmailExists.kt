package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

/**
 * This class details if the email exists.
 */
class EmailExists(
    @SerializedName("email_exists")
    val emailExists: Boolean
)
