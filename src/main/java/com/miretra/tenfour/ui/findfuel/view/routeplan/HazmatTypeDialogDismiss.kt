/*
 * Closes the hazmat type dialog by setting its shared visibility state to false, which Compose
 * observes.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class HazmatTypeDialogDismiss(
    private val showHazeMatTypeDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showHazeMatTypeDialog.value = false
    }
}
