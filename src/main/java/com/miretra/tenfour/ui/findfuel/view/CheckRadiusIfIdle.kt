/*
 * Asks the view model to check the radius around the visible region's centre, but only when
 * neither the view model's isMapMoving flag nor the camera reports motion.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.google.maps.android.compose.CameraPositionState
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal suspend fun checkRadiusIfIdle(
    model: FindFuelScreenViewModel,
    cameraPositionState: CameraPositionState
) {
    if (!model.isMapMoving && !cameraPositionState.isMoving) {
        // A null at any step of this chain skips the check.
        cameraPositionState.projection?.visibleRegion?.latLngBounds?.center?.also {
            model.checkRadiusBeforeFuelStations(
                it.latitude,
                it.longitude,
                true,
                true,
                false
            )
        }
    }
}
