/*
 * Gson response wrapper with a name, a message and a list of fuel sites that starts empty.
 */
package com.miretra.tenfour.datamodel.response.locations

import com.google.gson.annotations.SerializedName

data class SiteLocations(
    @SerializedName("name") var name : String? = null,
    @SerializedName("message") var message : String? = null,
    @SerializedName("details") var details : List<FuelSite> = arrayListOf()
)
