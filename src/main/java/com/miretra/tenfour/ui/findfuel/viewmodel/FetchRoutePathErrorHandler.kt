/*
 * When the route path request fails, this clears isActiveRoutingRequest and hides the progress
 * dialog.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

class FetchRoutePathErrorHandler(
    private val viewModel: FindFuelScreenViewModel
) : (ResponseError?) -> Unit {
    override fun invoke(error: ResponseError?) {
        viewModel.isActiveRoutingRequest = false
        viewModel._showProgressDialog.value = false
    }
}
