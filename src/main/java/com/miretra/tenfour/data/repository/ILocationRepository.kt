/*
 * Declares the site and fuel code calls, each a suspend function with no return value whose
 * outcome arrives through onLoading, a typed onSuccess payload or onError. Searches by coordinates
 * and by route both produce SiteLocations, while a single site is fetched by its Int identifier.
 * The three fuel code calls take request objects and each delivers its own response type.
 */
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

interface ILocationRepository {
    /**
     * Takes raw latitude and longitude as Double values and delivers the same SiteLocations type
     * as routeSearch.
     */
    suspend fun getFuelLocations(
        latitude: Double,
        longitude: Double,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((SiteLocations) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun routeSearch(
        locationSearch: RouteSearchRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((SiteLocations) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * Picks the site by a bare Int rather than the request objects that the fuel code calls use.
     */
    suspend fun getLocationDetail(
        locationID: Int,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((LocationDetails) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun getFuelCode(
        request: FuelCodeRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((FuelCodeResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * cancelFuelCode and isValidFuelCode take the same FuelCodeCheckRequest type but deliver
     * different response types, so each caller must match the right onSuccess payload.
     */
    suspend fun cancelFuelCode(
        request: FuelCodeCheckRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((FuelCodeDeleteResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun isValidFuelCode(
        request: FuelCodeCheckRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((FuelCodeValidResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )
}
