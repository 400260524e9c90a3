package com.miretra.tenfour.network.api

import com.miretra.tenfour.network.ResponseError
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import retrofit2.Response

/**
 * Runs one Retrofit call and reports it as a cold Flow: Loading(true), then RenderSuccess with the
 * body and status or RenderError, then Loading(false). A non-2xx status, or a 2xx status without a
 * body, becomes a RenderError carrying the status, message and error body. An IOException
 * (no connection, timeout) becomes a RenderError with ResponseError.NO_RESPONSE_CODE. The call
 * runs on Dispatchers.IO; the states reach the collector in its own context.
 */
fun <T> performNetworkApiCall(apiCall: suspend () -> Response<T>): Flow<APIState<T>> = flow {
    emit(APIState.Loading(true))
    try {
        val response = apiCall()
        val body = response.body()
        if (response.isSuccessful && body != null) {
            emit(APIState.RenderSuccess(body, response.code()))
        } else {
            emit(
                APIState.RenderError(
                    ResponseError(
                        response.code(),
                        System.currentTimeMillis(),
                        response.message(),
                        response.errorBody()
                    )
                )
            )
        }
    } catch (e: IOException) {
        emit(
            APIState.RenderError(
                ResponseError(
                    ResponseError.NO_RESPONSE_CODE,
                    System.currentTimeMillis(),
                    e.message ?: e.javaClass.simpleName
                )
            )
        )
    }
    emit(APIState.Loading(false))
}.flowOn(Dispatchers.IO)
