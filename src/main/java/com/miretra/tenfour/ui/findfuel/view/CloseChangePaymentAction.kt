/*
 * A no-argument callback that, when invoked, asks the find-fuel view model to close the
 * change-payment screen.
 */
package com.miretra.tenfour.ui.findfuel.view

import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * Action to close Change payment screen
 */
internal class CloseChangePaymentAction(
    private val findFuelScreenViewModel: FindFuelScreenViewModel
): () -> Unit {
    override fun invoke() =
        findFuelScreenViewModel.closeChangePayment()
}
