/*
 * Handles the response to a fuel code cancel. The cancel spinner always turns off. A null response
 * or a voidId below 1 leaves everything else as it was. Otherwise the stored code and its site are
 * cleared, siteDetails fills an empty map selection, the code is deselected and a snackbar is
 * shown.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeDeleteResponse
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.ui.findfuel.data.FuelCode

class CancelFuelCodeResponseHandler(
    private val viewModel: FindFuelScreenViewModel,
    private val siteDetails: FuelSite?
) : (FuelCodeDeleteResponse?) -> Unit {
    override fun invoke(fuelCodeDeleteResponse: FuelCodeDeleteResponse?) {
        viewModel._showLoadingCancel.value = false
        fuelCodeDeleteResponse?.let {
            it.voidId!!.let { id ->
                if (id >= 1) {
                    viewModel.preferencesManager.setFuelCode(FuelCode())
                    viewModel.removeFuelCode()
                    viewModel.preferencesManager.setFuelSiteForCodeGenerated(null)
                    // An existing selection is kept, and siteDetails is used only when nothing is
                    // selected.
                    if (viewModel.selectedClusterItem == null) {
                        viewModel.selectedClusterItem = siteDetails
                    }
                    viewModel.deselectFuelCode()
                    viewModel.showSnackBar.value = true

                }
            }
        }
    }
}
