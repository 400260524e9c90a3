/*
 * Switches the map to a plain site list. It empties the route path, clears previousItem, and sorts
 * the returned details, which may be null. It then calls processSiteLocationResponse.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.locations.SiteLocations

class GetFuelSiteLocationResponseHandler(
    private val viewModel: FindFuelScreenViewModel
) : (SiteLocations?) -> Unit{
    override fun invoke(response: SiteLocations?) {
        viewModel.routePathData.value = emptyList()
        viewModel.previousItem = null
        viewModel.doSort(response?.details)
        viewModel.processSiteLocationResponse()
    }

}
