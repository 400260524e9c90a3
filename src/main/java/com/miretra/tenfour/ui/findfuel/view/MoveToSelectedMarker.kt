/*
 * Animates the camera over 500 ms to the selected marker at zoom 13, flat and north-up, unless
 * either coordinate is exactly zero.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.location.Location
import androidx.compose.runtime.State
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.miretra.tenfour.utils.LocationUtils

internal suspend fun moveToSelectedMarker(
    selectedMarkerLocation: State<Location>,
    cameraPositionState: CameraPositionState

) {
    // Both coordinates must be nonzero, so a location at latitude 51.5 and longitude 0.0 also
    // leaves the camera where it is.
    if(selectedMarkerLocation.value.longitude != 0.0 && selectedMarkerLocation.value.latitude != 0.0) {
        val selectedMarker = CameraUpdateFactory.newCameraPosition(
            CameraPosition(
                LocationUtils.getPosition(selectedMarkerLocation.value),
                13f,
                0f,
                0f
            )
        )
        cameraPositionState.animate(selectedMarker, 500)
    }
}
