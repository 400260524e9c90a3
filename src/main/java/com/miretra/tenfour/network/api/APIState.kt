package com.miretra.tenfour.network.api

import com.miretra.tenfour.network.ResponseError

/**
 * The states one network call goes through, as emitted by performNetworkApiCall.
 */
sealed class APIState<out T> {
    data class Loading(val isLoading: Boolean) : APIState<Nothing>()

    /**
     * output is the parsed body, code the HTTP status it came with.
     */
    data class RenderSuccess<out T>(val output: T, val code: Int = 200) : APIState<T>()

    data class RenderError(val error: ResponseError) : APIState<Nothing>()
}
