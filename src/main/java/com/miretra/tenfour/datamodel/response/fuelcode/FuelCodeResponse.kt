/*
 * Gson fills fuelCode and expire from the FuelCode and Expire keys, defaulting null.
 */
package com.miretra.tenfour.datamodel.response.fuelcode

import com.google.gson.annotations.SerializedName

data class FuelCodeResponse(
    @SerializedName("FuelCode") var fuelCode: Int? = null,
    @SerializedName("Expire") var expire: Int? = null
)
