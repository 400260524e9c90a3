/*
 * Wraps the user details read from the JSON key user; the property stays null when that key is
 * absent.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class UserResponse (
    @SerializedName("user")
        var user: UserDetails? = null
)
