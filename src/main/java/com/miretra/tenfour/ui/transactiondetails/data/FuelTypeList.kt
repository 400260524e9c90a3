/*
 * Gson wrapper that maps the JSON fuel_types array to a mutable list of FuelType records.
 */
package com.miretra.tenfour.ui.transactiondetails.data

import com.google.gson.annotations.SerializedName

data class FuelTypeList(
    @SerializedName("fuel_types") var fuelTypes: ArrayList<FuelType> = arrayListOf()
)
