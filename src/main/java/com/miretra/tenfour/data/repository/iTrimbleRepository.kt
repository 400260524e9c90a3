/*
 * Declares the route-path contract that TrimbleRepository implements, which reports results
 * through loading, success and error callbacks instead of returning a value.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.datamodel.response.trimble.RoutePathModel
import com.miretra.tenfour.network.ResponseError

interface iTrimbleRepository {

    suspend fun getRoutePath(
        stops: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (List<RoutePathModel>) -> Unit,
        onError: (ResponseError) -> Unit
    )



}
