/*
 * Holds an address as two display lines, an optional place id and coordinates, plus mutable city,
 * state, postal code and country.
 */
package com.miretra.tenfour.ui.findfuel.data

import com.google.android.gms.maps.model.LatLng

class DisplayAddress(
    val placesId: String?,
    val addressPrimary: String,
    val addressSecondary: String,
    val latLng: LatLng?,
    var city: String? = null,
    var state: String? = null,
    var postalCode: String? = null,
    var country: String? = null
) {
    /**
     * Joins both lines with one space, so "12 Main St" and "Springfield" give "12 Main St
     * Springfield".
     */
    val fullAddress: String
        get() = "$addressPrimary $addressSecondary"

}
