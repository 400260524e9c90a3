package com.miretra.tenfour.ui.findfuel.viewmodel

/**
 * Turns the cancel spinner on when loading starts; the response and error handlers are what turn
 * it off, so the closing Loading(false) is ignored.
 */
class CancelTransactionLoadingHandler(
    private val viewModel: FindFuelScreenViewModel
) : (Boolean) -> Unit {
    override fun invoke(loading: Boolean) {
        if (loading) viewModel._showLoadingCancel.value = true
    }

}
