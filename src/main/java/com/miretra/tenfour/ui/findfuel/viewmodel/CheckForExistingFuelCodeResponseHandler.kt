/*
 * Applies the check on a stored fuel code. When isValid is 1, the code is marked available, true
 * is posted to resubscribeSocket, and the handler returns. Any other value, including a null
 * response, posts false, stores an empty FuelCode and calls removeFuelCode.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeValidResponse
import com.miretra.tenfour.ui.findfuel.data.FuelCode
import com.miretra.tenfour.ui.findfuel.data.ModalBottomSheetAction

class CheckForExistingFuelCodeResponseHandler(
    private val viewModel: FindFuelScreenViewModel
) : (FuelCodeValidResponse?) -> Unit {
    override fun invoke(fuelCodeResponse: FuelCodeValidResponse?) {
        viewModel.fuelCodeAvailable.value = fuelCodeResponse?.isValid == 1
        viewModel.resubscribeSocket.postValue(fuelCodeResponse?.isValid == 1)
        if (fuelCodeResponse?.isValid == 1) {
            return
        } else {
            viewModel.preferencesManager.setFuelCode(FuelCode())
            viewModel.removeFuelCode()
            // An open code sheet closes, as after a cancel.
            if (viewModel.modalBottomSheet.value == ModalBottomSheetAction.FUEL_CODE_VIEW) viewModel.deselectFuelCode()
        }
    }
}
