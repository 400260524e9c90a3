/*
 * Animates the camera over 500 ms to the current location at zoom 7.5, with no tilt and a north-up
 * bearing. It reads the State's value once, at call time.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.location.Location
import androidx.compose.runtime.State
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.maps.android.compose.CameraPositionState
import com.miretra.tenfour.utils.LocationUtils

internal suspend fun moveToCurrentLocation(
    currentLocation: State<Location>,
    cameraPositionState: CameraPositionState

) {
    val currentLocation = CameraUpdateFactory.newCameraPosition(
        CameraPosition(
            LocationUtils.getPosition(currentLocation.value),
            7.5f,
            0f,
            0f
        )
    )
    // Suspends until the animation finishes.
    cameraPositionState.animate(currentLocation, 500)
}
