package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.runtime.State
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

internal class FuelCodeCancelOnDismiss(
    private val isCancellingCode: State<Boolean>,
    private val findFuelScreenViewModel: FindFuelScreenViewModel
) : (Int) -> Unit {
    /**
     * The Int argument is ignored. The flag is read on each call, so a cancellation started after
     * construction is still seen.
     */
    override fun invoke(it: Int) {
        if (!isCancellingCode.value) {
            findFuelScreenViewModel.cancelTransaction()
        } // else, don't cancel the transaction again while a cancellation is already in progress
    }
}
