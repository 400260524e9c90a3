package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState

/**
 * Closes the vehicle type dialog and leaves the stored vehicle type unchanged.
 */
@Suppress("FunctionName")
internal class VehicleTypeDialogDismiss(
    private val showVehicleTypeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showVehicleTypeDialog.value = false
    }
}
