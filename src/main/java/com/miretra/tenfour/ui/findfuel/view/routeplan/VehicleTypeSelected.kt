/*
 * Handles a picked vehicle type by passing it to the view model and then closing the dialog.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteSettingsViewModel

@Suppress("FunctionName")
internal class VehicleTypeSelected(
    private val routeSettingsViewModel: RouteSettingsViewModel,
    private val showVehicleTypeDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // There is no emptiness check here, so an empty string is passed on as well.
        routeSettingsViewModel.setVehicleTypeLabel(value)
        showVehicleTypeDialog.value = false
    }
}
