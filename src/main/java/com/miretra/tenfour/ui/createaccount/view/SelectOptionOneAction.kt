/*
 * Selection callback that writes option 1 into the shared selected-option state when invoked.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.runtime.MutableState

internal class SelectOptionOneAction(
    private val selectedOption: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        setSelectedOption(selectedOption, 1)
    }
}
