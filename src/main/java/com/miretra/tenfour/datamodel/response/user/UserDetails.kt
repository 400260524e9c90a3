/*
 * Gson model for a user profile, with nullable fields, a carrier list and a meta object, plus a
 * display name and initials computed from the names.
 */
package com.miretra.tenfour.datamodel.response.user

import com.google.gson.annotations.SerializedName

data class UserDetails(
    @SerializedName("id")
    var id: String? = null,
    @SerializedName("first_name")
    var firstName: String? = null,
    @SerializedName("last_name")
    var lastName: String? = null,
    @SerializedName("email")
    var email: String? = null,
    @SerializedName("cell_number")
    var cellNumber: String? = null,
    @SerializedName("status")
    var status: String? = null,
    @SerializedName("user_carrier")
    var userCarrier: List<Carrier>? = null,
    @SerializedName("user_meta")
    var userMeta : UserMeta? = UserMeta()

) {

    /**
     * A null name prints as the text "null" in the template, so firstName "Ana" with a null
     * lastName gives "Ana null".
     */
    val fullUserName: String get() {
        return "$firstName $lastName"
    }

    val initials: String get() {
        // Each part is the uppercased first character or an empty string, so "ana" with a null or
        // empty last name gives "A".
        val leftInitial = firstName?.firstOrNull()?.uppercase() ?: ""
        val middleInitial = lastName?.firstOrNull()?.uppercase() ?: ""
        return "$leftInitial$middleInitial"
    }

    /**
     * As an inner class, each Carrier holds a reference to its enclosing UserDetails.
     */
    inner class Carrier(
        @SerializedName("id")
        var id: String? = null,

        @SerializedName("carrier_id")
        var carrier_id: String? = null,

        @SerializedName("company_name")
        var company_name : String? = null
        )


}
