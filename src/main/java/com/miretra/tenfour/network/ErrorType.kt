/*
 * Categories that a network request failure can be classified into.
 */
package com.miretra.tenfour.network

enum class ErrorType {
    NO_NETWORK_ERROR,
    HTTP_EXCEPTION,
    TIME_OUT,
    UNEXPECTED_ERROR,
    NONE
}
