/*
 * Sign-up user fields for Gson, each mapped to a snake_case JSON key; every field is mutable and
 * defaults to null.
 */
package com.miretra.tenfour.ui.createaccount.viewmodel

import com.google.gson.annotations.SerializedName

data class CreateAccountUserData(

    @SerializedName("first_name")
    var firstName: String? = null,

    @SerializedName("last_name")
    var lastName: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("phone_number")
    var phoneNumber: String? = null,

    )
