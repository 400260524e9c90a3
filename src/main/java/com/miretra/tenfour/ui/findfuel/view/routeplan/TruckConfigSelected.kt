/*
 * Handles a picked truck configuration: the value goes to the view model, then the dialog is
 * closed.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteSettingsViewModel

@Suppress("FunctionName")
internal class TruckConfigSelected(
    private val routeSettingsViewModel: RouteSettingsViewModel,
    private val showTruckConfigDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // An empty string skips the view model call, so only the dialog closes.
        if (value.isNotEmpty()) {
            routeSettingsViewModel.setTruckConfigurationLabel(value)
        }
        showTruckConfigDialog.value = false
    }
}
