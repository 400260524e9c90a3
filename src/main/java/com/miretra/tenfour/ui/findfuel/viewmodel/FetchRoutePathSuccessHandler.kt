/*
 * Builds the coordinate list from the route points, then searches along the route. Only after both
 * calls does it clear isActiveRoutingRequest.
 */
package com.miretra.tenfour.ui.findfuel.viewmodel

import com.miretra.tenfour.datamodel.response.trimble.RoutePathModel

class FetchRoutePathSuccessHandler(
    private val viewModel: FindFuelScreenViewModel
) : (List<RoutePathModel>) -> Unit {
    override fun invoke(routePathData: List<RoutePathModel>) {
        viewModel.makeCoordinateList(routePathData)
        viewModel.searchAlongRoute(routePathData)
        viewModel.isActiveRoutingRequest = false
    }
}
