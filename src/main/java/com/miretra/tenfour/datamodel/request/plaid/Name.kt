/*
 * Holds a given and family name, which Gson serializes under snake_case keys.
 */
package com.miretra.tenfour.datamodel.request.plaid

import com.google.gson.annotations.SerializedName

data class Name(
    @SerializedName("given_name")
    var givenName: String? = null,
    @SerializedName("family_name")
    var familyName: String? = null
)
