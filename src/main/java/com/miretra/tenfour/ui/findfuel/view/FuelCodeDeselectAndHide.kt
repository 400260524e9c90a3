/*
 * Callback that hides the modal bottom sheet first and then clears the selected fuel code in the
 * view model.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FuelCodeDeselectAndHide(
    private val hideModalBottomSheet: () -> Unit,
    private val findFuelScreenViewModel: FindFuelScreenViewModel
) : () -> Unit {
    override fun invoke() {
        hideModalBottomSheet()
        findFuelScreenViewModel.deselectFuelCode()
    }
}
