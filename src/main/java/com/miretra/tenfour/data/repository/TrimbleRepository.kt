/*
 * Fetches a route path for a stop list, building the request's vehicle options from the user's
 * saved filter preferences. getRoutePath wraps the service call in performNetworkApiCall and
 * collects the resulting APIState stream. It sends the loading, error and success states to the
 * caller's three callbacks. Preferences are read when the call runs, so a later filter change only
 * affects the next request.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.datamodel.request.trimble.TrimbleValueMap
import com.miretra.tenfour.datamodel.response.trimble.RoutePathModel
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi

class TrimbleRepository(
    private val service: MobileApi,
    val preferencesManager: PreferencesManager
): iTrimbleRepository {

    /**
     * Passed unchanged as the first argument of every route request.
     */
    private val authToken = "YOUR_TRIMBLE_API_KEY"

    override suspend fun getRoutePath(
        stops: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (List<RoutePathModel>) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        performNetworkApiCall {
            // UI filter values are translated to Trimble values, with fallbacks when unmapped
            val vehicleType = TrimbleValueMap.getUxToTrimbleMap()[preferencesManager.filterVehicleType]?:"Truck"
            // Unlike the other options, the hazmat filter is sent as stored, without the
            // UI-to-Trimble lookup; null becomes "None".
            val perVehicleHazMat: String = preferencesManager.filterHazmatType  ?: "None"
            val classOverride: String = TrimbleValueMap.getUxToTrimbleMap()[preferencesManager.filterClassOverride] ?: "None"
            val truckConfiguration: String = TrimbleValueMap.getUxToTrimbleMap()[preferencesManager.filterTruckConfiguration] ?: "None"

            service.getRoutePathReport(
                authToken,
                stops,
                preferencesManager.filterBorderCrossing,
                preferencesManager.filterDiscourageTolls,
                vehicleType,
                perVehicleHazMat,
                classOverride,
                truckConfiguration
            )
        }.collect{
            when(it){
                is APIState.Loading -> {
                    onLoading(it.isLoading)
                }
                is APIState.RenderError -> {
                    onError(it.error)
                }
                is APIState.RenderSuccess -> {
                    // A null output is replaced with an empty list, so onSuccess never receives
                    // null.
                    onSuccess(it.output ?: listOf())
                }
            }
        }
    }

}
