package com.miretra.tenfour.datamodel.response.locations

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.utils.capitalizeWords
import java.text.DecimalFormat

/**
 * One fuel station as the locations endpoints send it (a list in SiteLocations.details, one site
 * in LocationDetails.details). Every field has a default, so Gson builds it through the no-arg
 * constructor and keys missing from the JSON keep these defaults. The whole object is also stored
 * as JSON in PreferencesManager, so only plain fields are kept; position is computed.
 */
data class FuelSite(
    @SerializedName("location_id") var locationId: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("brand") var brand: String? = null,
    @SerializedName("address") var address: String? = null,
    @SerializedName("city") var city: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("zip") var zip: String? = null,
    @SerializedName("latitude") var latitude: Double = 0.0,
    @SerializedName("longitude") var longitude: Double = 0.0,
    @SerializedName("phone") var phone: String? = null,
    @SerializedName("hours") var hours: String? = null,
    // Amenity codes such as "pay_at_pump", "restaurant" or "showers".
    @SerializedName("amenities") var amenities: List<String> = emptyList(),
    // Sites the backend sends without a price keep products null and are filtered out of the list.
    @SerializedName("price") var price: LocationPriceData = LocationPriceData(0L, null, dateTime = null),
    // Miles from the point the search was made from; set by the app after the response arrives.
    @SerializedName("distance") var distance: Double? = null,
) {
    val nonNullName: String
        get() = name ?: ""

    val position: LatLng
        get() = LatLng(latitude, longitude)

    val sentenceCasedAddress: String
        get() = (address ?: "").trim().lowercase().capitalizeWords()

    val sentenceCasedCity: String
        get() = (city ?: "").trim().lowercase().capitalizeWords()

    /**
     * Street, city, state and zip on one line, e.g. "123 Main St, Lathrop, CA 95330"; missing
     * parts are left out.
     */
    val fullAddress: String
        get() {
            val stateZip = listOfNotNull(state?.trim(), zip?.trim()).filter { it.isNotEmpty() }.joinToString(" ")
            return listOf(sentenceCasedAddress, sentenceCasedCity, stateZip)
                .filter { it.isNotEmpty() }
                .joinToString(", ")
        }

    /**
     * One decimal, e.g. 3.46 gives "3.5"; "" while no distance has been calculated.
     */
    val distanceStringFormat: String
        get() = distance?.let { DecimalFormat("0.0").format(it) } ?: ""

    fun logoUrl(): String {
        val logoBrand = brand?.trim() ?: return ""
        return "https://logos.example/image-service/logo/" + logoBrand + ".svg"
    }

    /**
     * Straight-line distance in miles from the given location to this site.
     */
    fun calculateDistance(location: Location): Double {
        val siteLocation = Location("fuelSite").apply {
            latitude = this@FuelSite.latitude
            longitude = this@FuelSite.longitude
        }
        // meters to miles
        return location.distanceTo(siteLocation).toDouble() * 0.000621371192
    }

    /**
     * Pre-authorized amount for the given gallons at the retail price, e.g. 200 gallons at 3.5
     * gives "$700.00"; null when the site has no price.
     */
    fun getPreAuthPrice(gallons: Int): String? {
        // Gson can still write a JSON null here despite the non-null type.
        val sitePrice: LocationPriceData? = price
        if (sitePrice?.products == null) return null
        return (gallons * sitePrice.retailPrice).formatCurrency()
    }
}
