/*
 * Acts on the validity check made before a cancel. It always pauses the timer first, then branches
 * on isValid. A value of 1 goes on to cancelFuelCode, and this branch leaves the spinner on. A
 * value of -20 shows the cancel-transaction prompt. A value of -18 returns to station details with
 * an empty stored code.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeValidResponse
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType
import com.miretra.tenfour.ui.findfuel.data.FuelCode

class CancelTransactionResponseHandler(
    private val viewModel: FindFuelScreenViewModel
) : (FuelCodeValidResponse?) -> Unit{
    override fun invoke(fuelCodeValidResponse: FuelCodeValidResponse?) {
        viewModel.pauseTimer()
        fuelCodeValidResponse?.let {
        // Other values, or a null response, leave the spinner unchanged.
        when (it.isValid) {
            1 -> {
                viewModel.cancelFuelCode()
            }
            -20 -> {
                viewModel._showCancelTransaction.value = true
                viewModel._showLoadingCancel.value = false
            }
            -18 -> {
                viewModel._showLoadingCancel.value = false
                viewModel.selectedBottomSheetView.value = BottomSheetType.STATION_DETAILS
                viewModel.preferencesManager.setFuelCode(FuelCode())
            }
        }
        }
    }

}
