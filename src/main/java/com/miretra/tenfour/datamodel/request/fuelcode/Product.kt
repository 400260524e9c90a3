/*
 * Holds one product's retail, discount and WEX prices plus fuel type and fuel use, sent under the
 * capitalized JSON keys named in the annotations.
 */
package com.miretra.tenfour.datamodel.request.fuelcode

import com.google.gson.annotations.SerializedName

class Product(

    @SerializedName("RetailPrice")
    var retailPrice: Double = 0.0,
    @SerializedName("DiscountPrice")
    var discountPrice: Double = 0.0,
    @SerializedName("WexPrice")
    var wexPrice: Double = 0.0,
    @SerializedName("FuelType")
    var fuelType: Int = 0,
    @SerializedName("FuelUse")
    var fuelUse: Int = 0

)
