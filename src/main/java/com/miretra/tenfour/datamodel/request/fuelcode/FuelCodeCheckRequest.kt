/*
 * Gson-mapped request body carrying a fuel code and a location id; both stay null unless set.
 */
package com.miretra.tenfour.datamodel.request.fuelcode

import com.google.gson.annotations.SerializedName

data class FuelCodeCheckRequest(
    @SerializedName("FuelCode")
    var FuelCode: Int? = null,
    @SerializedName("LocationId")
    var LocationId: Int? = null

)
