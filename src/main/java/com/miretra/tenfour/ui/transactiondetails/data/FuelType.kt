/*
 * Gson-mapped record for one fuel entry; the annotations bind snake_case JSON keys to these
 * mutable fields.
 */
package com.miretra.tenfour.ui.transactiondetails.data

import com.google.gson.annotations.SerializedName

data class FuelType(
    @SerializedName("fuel_type") var fuelType: Int = 0,
    @SerializedName("fuel_use") var fuelUse: Int = 0,
    @SerializedName("description_en_us") var descriptionEnUs: String? = null
)
