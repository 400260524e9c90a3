/*
 * When the transaction-cancel check fails, this turns off the cancel spinner and does not read the
 * error.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

class CancelTransactionErrorHandler(
    private val viewModel: FindFuelScreenViewModel
) : (ResponseError?) -> Unit {
    override fun invoke(error: ResponseError?) {
        viewModel._showLoadingCancel.value = false

    }

    
}
