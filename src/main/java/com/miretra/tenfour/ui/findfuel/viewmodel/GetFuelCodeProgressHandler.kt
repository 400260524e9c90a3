/*
 * Copies the fuel code request's loading flag straight into the progress state.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

class GetFuelCodeProgressHandler(
    private val viewModel: FindFuelScreenViewModel
) : (Boolean) -> Unit{
    override fun invoke(isOnProgress: Boolean) {
        viewModel._fuelCodeProgress.value = isOnProgress
    }

}
