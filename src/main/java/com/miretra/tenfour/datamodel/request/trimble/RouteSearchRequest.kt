/*
 * Route search body: map coordinates, plus radius and product strings that callers may leave at
 * their defaults.
 */
package com.miretra.tenfour.datamodel.request.trimble

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

data class RouteSearchRequest(
    @SerializedName("points")
    val points: List<LatLng>,
    @SerializedName("radius")
    var radius: String = "1",
    @SerializedName("product")
    var product: String = "8192"
)
