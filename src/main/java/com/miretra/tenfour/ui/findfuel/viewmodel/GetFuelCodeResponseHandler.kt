/*
 * Handles a fuel code issued for one site. It stops the progress indicator, then acts only when
 * the response and its fuelCode are both non-null. A non-zero code dismisses the pre-auth dialog,
 * stores the site and the code, starts the code timer, opens the code sheet and logs an analytics
 * event that includes whichGallon. A zero code is published as error "0" and deselects the
 * payment.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeResponse
import com.miretra.tenfour.datamodel.response.locations.FuelSite
import com.miretra.tenfour.ui.findfuel.data.BottomSheetType
import com.miretra.tenfour.ui.findfuel.data.FuelCode

class GetFuelCodeResponseHandler(
    private val viewModel: FindFuelScreenViewModel,
    private val request: FuelSite,
    private val whichGallon: Int
) : (FuelCodeResponse?) -> Unit{
    override fun invoke(fuelCodeResponse: FuelCodeResponse?) {
        viewModel._fuelCodeProgress.value = false
        fuelCodeResponse?.let { code ->
            code.fuelCode?.let { fuelCode ->
                if (fuelCode != 0) {
                    viewModel.dismissPreAuthDialog()
                    viewModel.preferencesManager.setFuelSiteDetails(request)
                    viewModel.preferencesManager.setFuelSiteForCodeGenerated(request)
                    // A missing expiry is stored as 0. For example, code 1234 with expire null at
                    // location L becomes FuelCode(1234, 0, L).
                    viewModel.preferencesManager.setFuelCode(FuelCode(
                        fuelCode,
                        code.expire ?: 0,
                        request.locationId
                    ))
                    viewModel._fuelCodeTimer.value = true
                    viewModel.selectedBottomSheetView.value = BottomSheetType.FUEL_CODE_VIEW
                    AnalyticsManager.sendFuelCodeEvent(
                        fuelCode,
                        request.nonNullName,
                        request.locationId,
                        whichGallon
                    )
                } else {
                    viewModel.fuelCodeError.value = "0"
                    viewModel.deselectPayment()
                }
            }
        }
    }

}
