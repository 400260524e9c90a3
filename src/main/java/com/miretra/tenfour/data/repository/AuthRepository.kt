/*
 * Wraps authentication calls and turns each one's outcome into three caller-supplied callbacks:
 * loading, success and error. Three methods hand a MobileApi call to performNetworkApiCall,
 * collect the resulting APIState flow, and send each RenderSuccess, RenderError or Loading state
 * to the matching callback. The refresh method asks the Okta session client for new tokens
 * instead. It stores the new access token and its timing in PreferencesManager and reports through
 * the same callbacks. The class keeps no state of its own beyond the injected service.
 */
package com.miretra.tenfour.data.repository

import android.util.Log
import com.okta.oidc.RequestCallback
import com.okta.oidc.Tokens
import com.okta.oidc.util.AuthorizationException
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthRequest
import com.miretra.tenfour.datamodel.request.authentication.ServiceAuthResponse
import com.miretra.tenfour.datamodel.request.authentication.TokenRequest
import com.miretra.tenfour.datamodel.response.authentication.TokenResponse
import com.miretra.tenfour.network.ResponseError
import com.miretra.tenfour.network.api.APIState
import com.miretra.tenfour.network.api.performNetworkApiCall
import com.miretra.tenfour.network.service.MobileApi
import com.miretra.tenfour.okta.ConfiguredAuthClient
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.time.Instant

class AuthRepository(private val service: MobileApi) : IAuthRepository {
    override suspend fun getToken(
        request: TokenRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (TokenResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // collect is terminal, so getToken suspends until the flow completes and every state has
        // been delivered to the callbacks.
        performNetworkApiCall(apiCall = { service.getToken(request) })
            .collect { apiState ->
                when (apiState) {
                    is APIState.RenderSuccess -> {
                        onSuccess(apiState.output)
                    }
                    is APIState.RenderError -> {
                        onError(apiState.error)
                    }
                    is APIState.Loading -> {
                        onLoading(apiState.isLoading)
                    }
                }
            }
    }

    override suspend fun serviceAuthRequest(
        request: ServiceAuthRequest,
        onLoading: (Boolean) -> Unit,
        onSuccess: (ServiceAuthResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The request's fields are passed as separate arguments in this order: client_id,
        // client_secret, scope, then grant_type.
        performNetworkApiCall(apiCall = {
            service.userServiceAuth(
                request.client_id,
                request.client_secret,
                request.scope,
                request.grant_type
            )
        })
            .collect { apiState ->
                when (apiState) {
                    is APIState.RenderSuccess -> onSuccess(apiState.output)
                    is APIState.RenderError -> onError(apiState.error)
                    is APIState.Loading -> onLoading(apiState.isLoading)
                }
            }
    }

    override suspend fun getUserTokenWithOktaToken(
        token: String,
        onLoading: (Boolean) -> Unit,
        onSuccess: (TokenResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The body is built inside the apiCall lambda, so it is only created when
        // performNetworkApiCall invokes the call. The token goes out as raw text with a text/plain
        // media type.
        performNetworkApiCall(apiCall = {
            val tokenRequestBody: RequestBody =
                token.toRequestBody("text/plain".toMediaTypeOrNull())
            service.getUserWithToken(tokenRequestBody)
        }).collect { apiState ->
            when (apiState) {
                is APIState.RenderSuccess -> onSuccess(apiState.output)
                is APIState.RenderError -> onError(apiState.error)
                is APIState.Loading -> onLoading(apiState.isLoading)
            }
        }

    }

    override suspend fun refreshUserToken(
        configuredAuthClient: ConfiguredAuthClient,
        preferencesManager: PreferencesManager,
        onLoading: (Boolean) -> Unit,
        onSuccess: (TokenResponse) -> Unit,
        onError: (ResponseError) -> Unit
    ) {
        // The refresh result arrives through this callback, so this function can return before the
        // new token is stored. Loading is reported as performNetworkApiCall does: true, the result,
        // then false.
        onLoading(true)
        configuredAuthClient.authClient.sessionClient.refreshToken(object :
            RequestCallback<Tokens, AuthorizationException> {
            override fun onSuccess(result: Tokens) {
                // Inside apply, this is the new access token string.
                result.accessToken.apply {
                    Log.i("TOKEN", "Token new access_token received")
                    preferencesManager.setAccessToken(this)
                    // Stores the expiresIn value from the refresh result.
                    preferencesManager.setAccessTokenExpireTimeout(result.expiresIn)
                    // Stores the time of receipt in epoch milliseconds, next to the timeout stored
                    // just above.
                    preferencesManager.setAccessTokenExpires(System.currentTimeMillis())
                }
                // Each token is passed twice, and the last argument is an ISO-8601 instant. For
                // example, expiresIn 3600 received at 12:00:00Z gives 13:00:00Z on the same day.
                onSuccess.invoke(TokenResponse(result.accessToken, result.accessToken, result.refreshToken, result.refreshToken, Instant.now().plusSeconds(result.expiresIn.toLong()).toString()))
                onLoading(false)
            }

            override fun onError(error: String?, exception: AuthorizationException?) {
                // The code falls back to NO_RESPONSE_CODE when there is no exception. The message
                // comes from error first, then the exception's message, then an empty string.
                onError.invoke(ResponseError(exception?.code ?: ResponseError.NO_RESPONSE_CODE, System.currentTimeMillis(), error ?: exception?.message.orEmpty()))
                onLoading(false)
            }
        })
    }
}
