/*
 * Handles a picked class override: the value goes to the view model, then the dialog is closed.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.findfuel.viewmodel.RouteSettingsViewModel

@Suppress("FunctionName")
internal class ClassOverrideSelected(
    private val routeSettingsViewModel: RouteSettingsViewModel,
    private val showClassOverridesDialog: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(value: String) {
        // An empty string skips the view model call, so only the dialog closes.
        if (value.isNotEmpty()) {
            routeSettingsViewModel.setClassOverrideLabel(value)
        }
        showClassOverridesDialog.value = false
    }
}
