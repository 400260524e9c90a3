/*
 * When a fuel code request fails, this stops the progress indicator. A non-null error also
 * publishes its code as text and deselects the payment.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

class GetFuelCodeErrorHandler(
    private val viewModel: FindFuelScreenViewModel
) : (ResponseError?) -> Unit{
    override fun invoke(error: ResponseError?) {
        viewModel._fuelCodeProgress.value = false
        error?.let {
            viewModel.fuelCodeError.value = error.code.toString()
            viewModel.deselectPayment()
        }
    }

}
