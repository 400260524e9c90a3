/*
 * Selection callback that writes option 3 into the shared selected-option state when invoked.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.runtime.MutableState

internal class SelectOptionThreeAction(
    private val selectedOption: MutableState<Int>
) : () -> Unit {
    override fun invoke() {
        setSelectedOption(selectedOption, 3)
    }
}
