package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.request.fuelcode.FuelCodeCheckRequest
import com.miretra.tenfour.datamodel.request.fuelcode.FuelCodeRequest
import com.miretra.tenfour.datamodel.request.trimble.RouteSearchRequest
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeDeleteResponse
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeResponse
import com.miretra.tenfour.datamodel.response.fuelcode.FuelCodeValidResponse
import com.miretra.tenfour.datamodel.response.locations.LocationDetails
import com.miretra.tenfour.datamodel.response.locations.SiteLocations
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi

/**
 * Holds the data access methods from the server.
 *
 */
class LocationRepository(private val service: MobileApi) : ILocationRepository {

    /**
     * Calls the API to get the nearest Truck Locations to a given coordinate set
     *
     * @param latitude of the initial search point
     * @param longitude of the initial search point
     * @param onLoading lambda to modify loading var
     * @param onSuccess lambda to set the returned results into a var
     * @param onError lambda to set the returned error into a var
     */
    override suspend fun getFuelLocations(
        latitude: Double,
        longitude: Double,
        onLoading: (Boolean) -> Unit,
        onSuccess: (SiteLocations) -> Unit,
        onError: (ResponseError) -> Unit
    ) {

        // Radius and site type are fixed for every search and sent as strings. Callers cannot
        // widen the radius or change the site type.
        val searchRadius = "100.0"
        val siteType = "8192"
        val responseFlow = performNetworkApiCall {
            // The service takes longitude before latitude, the reverse of this method's
            // parameters. Swapping them would search around a different point.
            service.getFuelLocation(
                searchRadius,
                longitude.toString(),
                latitude.toString(),
                siteType
            )
        }

        // collect suspends until the flow completes, so this method returns only after the last
        // state has been handed to a callback.
        responseFlow.collect { response ->
            when (response) {
                is APIState.Loading -> onLoading(response.isLoading)
                is APIState.RenderError -> onError(response.error)
                is APIState.RenderSuccess -> onSuccess(response.output)
            }
        }
    }

    /**
     * Calls the API to get a fuel code
     *
     * @param request is the FuelCodeRequest data object
     * @param onLoading lambda to modify loading var
     * @param onSuccess lambda to set the returned results into a var
     * @param onError lambda to set the returned error into a var
     */
    override suspend fun getFuelCode(
        request: FuelCodeRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (FuelCodeResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {

        // The request is sent as given. No field is checked here, so any invalid request shows up
        // only through onError.
        val responseFlow = performNetworkApiCall { service.getFuelCode(request) }

        // The when must cover every APIState subtype. A new state would need a branch here and in
        // each method below.
        responseFlow.collect { response ->
            when (response) {
                is APIState.Loading -> onLoading(response.isLoading)
                is APIState.RenderError -> onError(response.error)
                is APIState.RenderSuccess -> onSuccess(response.output)
            }
        }
    }

    /**
     * Calls the API to cancel a fuel code
     *
     * @param request is the FuelCodeCheckRequest data object
     * @param onLoading lambda to modify loading var
     * @param onSuccess lambda to set the returned results into a var
     * @param onError lambda to set the returned error into a var
     */
    override suspend fun cancelFuelCode(
        request: FuelCodeCheckRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (FuelCodeDeleteResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {

        // Cancelling reuses FuelCodeCheckRequest, the same request type as the validity check, but
        // returns FuelCodeDeleteResponse instead.
        val responseFlow = performNetworkApiCall { service.cancelFuelCode(request) }

        responseFlow.collect { response ->
            when (response) {
                is APIState.Loading -> onLoading(response.isLoading)
                is APIState.RenderError -> onError(response.error)
                is APIState.RenderSuccess -> onSuccess(response.output)
            }
        }
    }

    /**
     * Calls the API to check if a fuel code is still valid
     *
     * @param request is the FuelCodeCheckRequest data object
     * @param onLoading lambda to modify loading var
     * @param onSuccess lambda to set the returned results into a var
     * @param onError lambda to set the returned error into a var
     */
    override suspend fun isValidFuelCode(
        request: FuelCodeCheckRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (FuelCodeValidResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {

        val responseFlow = performNetworkApiCall { service.isValidFuelCode(request) }

        responseFlow.collect { response ->
            when (response) {
                is APIState.Loading -> onLoading(response.isLoading)
                is APIState.RenderError -> onError(response.error)
                is APIState.RenderSuccess -> onSuccess(response.output)
            }
        }
    }

    /**
     * Calls the API to get details for a given location
     *
     * @param locationID is the ID of the location
     * @param onLoading lambda to modify loading var
     * @param onSuccess lambda to set the returned results into a var
     * @param onError lambda to set the returned error into a var
     */
    override suspend fun getLocationDetail(
        locationID: Int,
        onLoading: (Boolean) -> Unit,
        onSuccess: (LocationDetails) -> Unit,
        onError: (ResponseError) -> Unit
    ) {

        // The ID is forwarded as is. Zero or negative values are not rejected before the call.
        val responseFlow = performNetworkApiCall {
            service.getLocationDetail(
                locationID
            )
        }
        responseFlow.collect { response ->
            when (response) {
                is APIState.Loading -> onLoading(response.isLoading)
                is APIState.RenderError -> onError(response.error)
                is APIState.RenderSuccess -> onSuccess(response.output)
            }
        }
    }

    /**
     * Calls the API to search for locations along a given route
     *
     * @param locationSearch is the search parameters to search a route to get locations along it
     * @param onLoading lambda to modify loading var
     * @param onSuccess lambda to set the returned results into a var
     * @param onError lambda to set the returned error into a var
     */
    override suspend fun routeSearch(
        locationSearch: RouteSearchRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (SiteLocations) -> Unit,
        onError: (ResponseError) -> Unit
    ) {

        // Route search returns SiteLocations, the same type as getFuelLocations, so one onSuccess
        // handler can serve both searches.
        val responseFlow = performNetworkApiCall {
            service.routeSearch(
                locationSearch
            )
        }
        responseFlow.collect { response ->
            when (response) {
                is APIState.Loading -> onLoading(response.isLoading)
                is APIState.RenderError -> onError(response.error)
                is APIState.RenderSuccess -> onSuccess(response.output)
            }
        }
    }
}
