/*
 * Reads product prices and fuel codes from snake_case JSON keys. With every parameter defaulted,
 * fields absent from the JSON stay at zero.
 */
package com.miretra.tenfour.datamodel.request.fuelcode

import com.google.gson.annotations.SerializedName

class ResponseProduct(

        @SerializedName("retail_price")
        var retailPrice: Double = 0.0,

        @SerializedName("wex_price")
        var wexPrice: Double = 0.0,

        @SerializedName("fuel_type")
        var fuelType: Int = 0,

        @SerializedName("fuel_use")
        var fuelUse: Int = 0
)
