package com.miretra.tenfour.ui.findfuel.viewmodel

import com.google.android.gms.maps.model.LatLng
import com.miretra.tenfour.datamodel.response.trimble.RoutePathModel

import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Flattens the Trimble routing response into the map's route polyline
 * points. The geometry coordinates are longitude-first [lng, lat]
 * pairs, so each point is swapped into a lat/lng pair for Google Maps.
 * Publishes the flat point list to [FindFuelScreenViewModel.routePathData].
 */
@Suppress("UNCHECKED_CAST")
internal fun FindFuelScreenViewModel.makeCoordinateList(
    routeData: List<RoutePathModel>
) {
    val routeCoordinates = mutableListOf<LatLng>()
    // All routes feed one flat list, so consecutive routes join into one polyline; an empty
    // routeData publishes an empty list.
    routeData.forEach { route ->
        route.geometry.coordinates.forEach { waypoints ->
            waypoints.forEach { coordinate ->
                val latLng = LatLng(coordinate[1], coordinate[0])
                // Each [lng, lat] pair becomes LatLng(lat, lng), e.g. [-97.7, 30.3] gives
                // LatLng(30.3, -97.7).
                routeCoordinates.add(latLng)
            }
        }
    }
    (routePathData as MutableStateFlow<List<LatLng>>).value = routeCoordinates
}
