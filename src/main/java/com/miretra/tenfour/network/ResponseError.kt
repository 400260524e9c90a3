package com.miretra.tenfour.network

import okhttp3.ResponseBody

/**
 * A failed call as the repositories hand it to their onError callbacks: the HTTP status (or
 * NO_RESPONSE_CODE when the request never got an answer), when the failure was seen (epoch
 * milliseconds), the status message, and the unread error body the server sent, if any. The
 * body is a one-shot stream, so only one reader can consume it.
 */
data class ResponseError(
    val code: Int,
    val timestamp: Long,
    val message: String,
    val errorBody: ResponseBody? = null
) {
    companion object {
        /** Code used when the request failed before any HTTP status arrived (I/O failure). */
        const val NO_RESPONSE_CODE = -1
    }
}
