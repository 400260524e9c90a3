/*
 * Confirmation callback that reads the shared selected option at invoke time, not at construction,
 * and forwards it to onConfirm.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.runtime.MutableState

internal class ConfirmOptionAction(
    private val onConfirm: (Int) -> Unit,
    private val selectedOption: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        onConfirm(selectedOptionOf(selectedOption))
    }
}
