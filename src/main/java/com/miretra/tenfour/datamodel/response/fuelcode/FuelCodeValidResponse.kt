/*
 * Gson reads the IsValid key as a nullable Int, not a Boolean.
 */
package com.miretra.tenfour.datamodel.response.fuelcode

import com.google.gson.annotations.SerializedName

data class FuelCodeValidResponse(
    @SerializedName("IsValid") var isValid: Int? = null
)
