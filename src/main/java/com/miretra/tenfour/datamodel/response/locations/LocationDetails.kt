/*
 * Gson response wrapper holding a name, a message and one fuel site's details, all nullable.
 */
package com.miretra.tenfour.datamodel.response.locations

import com.google.gson.annotations.SerializedName

data class LocationDetails(
    @SerializedName("name") var name : String? = null,
    @SerializedName("message") var message : String? = null,
    @SerializedName("details") var details : FuelSite? = null
)
