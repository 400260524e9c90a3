/*
 * Callback that forwards each call to the view model's pauseTimer, so pausing can be passed where
 * a plain function is expected.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FuelCodePauseTimer(
    private val findFuelScreenViewModel: FindFuelScreenViewModel
) : () -> Unit {
    override fun invoke() = findFuelScreenViewModel.pauseTimer()
}
