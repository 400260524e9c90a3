/*
 * When loading site locations fails, this clears alreadyInProcess and hides the progress dialog
 * without reading the error.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.network.ResponseError

class GetFuelSiteLocationErrorHandler(
    private val viewModel: FindFuelScreenViewModel
) : (ResponseError?) -> Unit {
    override fun invoke(error: ResponseError?) {
        viewModel.alreadyInProcess = false
        viewModel._showProgressDialog.value = false
    }
}
