package com.miretra.tenfour.ui.findfuel.viewmodel

/**
 * Turns the cancel spinner on; the response and error handlers are what turn it off.
 */
class CancelTransactionLoadingHandler(
    private val viewModel: FindFuelScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        viewModel._showLoadingCancel.value = true
    }

}
