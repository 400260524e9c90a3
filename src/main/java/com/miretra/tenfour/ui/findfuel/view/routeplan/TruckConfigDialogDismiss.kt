/*
 * Closes the truck configuration dialog by setting its shared visibility state to false, which
 * Compose observes.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class TruckConfigDialogDismiss(
    private val showTruckConfigDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showTruckConfigDialog.value = false
    }
}
