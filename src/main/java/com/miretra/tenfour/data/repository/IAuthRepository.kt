/*
 * Declares the authentication calls as suspend functions that return nothing. Each one reports a
 * Boolean loading flag, a TokenResponse or ServiceAuthResponse, or a ResponseError through the
 * three callbacks it takes.
 */
package com.miretra.tenfour.data.repository

import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthRequest
import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthResponse
import com.miretra.tenfour.datamodel.request.authentication.TokenRequest
import com.miretra.tenfour.datamodel.response.authentication.TokenResponse
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.okta.ConfiguredAuthClient

interface IAuthRepository {
    suspend fun getToken(
        request: TokenRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((TokenResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    suspend fun serviceAuthRequest(
        request: ServiceAuthRequest,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((ServiceAuthResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * Unlike the other calls, this one takes no request object: the caller passes the auth client
     * and the PreferencesManager in on every call.
     */
    suspend fun refreshUserToken(
        configuredAuthClient: ConfiguredAuthClient,
        preferencesManager: PreferencesManager,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((TokenResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )

    /**
     * The incoming token is a plain String, and the result is the same TokenResponse type that
     * getToken delivers.
     */
    suspend fun getUserTokenWithOktaToken(
        token: String,
        onLoading: ((Boolean) -> Unit),
        onSuccess: ((TokenResponse) -> Unit),
        onError: ((ResponseError) -> Unit)
    )
}
