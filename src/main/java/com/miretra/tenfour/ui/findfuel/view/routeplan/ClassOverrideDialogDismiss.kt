/*
 * Closes the class override dialog by setting its shared visibility state to false, which Compose
 * observes.
 */
package com.miretra.tenfour.ui.findfuel.view.routeplan

import androidx.compose.runtime.MutableState

@Suppress("FunctionName")
internal class ClassOverrideDialogDismiss(
    private val showClassOverridesDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showClassOverridesDialog.value = false
    }
}
