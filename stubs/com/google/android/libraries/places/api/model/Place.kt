// Stand-in for the Google Places SDK (com.google.android.libraries.places), which no registry here serves:
// a place from the bundled places list; no network.
package com.google.android.libraries.places.api.model

import com.google.android.gms.maps.model.LatLng

class Place(
    val id: String?,
    val name: String?,
    val address: String?,
    val latLng: LatLng?,
    val addressComponents: AddressComponents?
) {
    enum class Field { ADDRESS, ADDRESS_COMPONENTS, LAT_LNG }
}

class AddressComponents(private val components: List<AddressComponent>) {
    fun asList(): List<AddressComponent> = components
}

/** [types] are Places type names such as "locality", "administrative_area_level_1", "postal_code". */
class AddressComponent(
    val name: String,
    val shortName: String?,
    val types: List<String>
)
