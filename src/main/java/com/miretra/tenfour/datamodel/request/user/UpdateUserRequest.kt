/*
 * Update body whose four fields all default to null, so any subset of name, email and cell number
 * can be set.
 */
package com.miretra.tenfour.datamodel.request.user

import com.google.gson.annotations.SerializedName

data class UpdateUserRequest (
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("cell_number")
    var cellNumber: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("last_name")
    var lastName: String? =null
)
