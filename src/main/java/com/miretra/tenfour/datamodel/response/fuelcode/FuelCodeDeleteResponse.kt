/*
 * Gson maps the VoidId key to voidId, which stays null when absent.
 */
package com.miretra.tenfour.datamodel.response.fuelcode

import com.google.gson.annotations.SerializedName

data class FuelCodeDeleteResponse(
    @SerializedName("VoidId") var voidId : Int? = null
)
