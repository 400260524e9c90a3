package com.miretra.tenfour.network.api

import android.util.Log
import com.okta.oidc.RequestCallback
import com.okta.oidc.Tokens
import com.okta.oidc.util.AuthorizationException
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.okta.ConfiguredAuthClient
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class TokenAuthenticator(
        val preferencesManager: PreferencesManager,
        val configuredAuthClient: ConfiguredAuthClient,
) : Authenticator {

    var limit: Int = 3

    val JSON: MediaType = "application/json; charset=utf-8".toMediaType();

    override fun authenticate(route: Route?, response: Response): Request? {
        // limit is checked before it is decremented, so with 3 four calls pass (3, 2, 1, 0) and
        // the fifth sees -1, logs out and returns null, which makes OkHttp stop retrying.
        if (limit-- < 0) {
            preferencesManager.logOut()
            return null
        }

        doAuthentication(response)

        // The retried request reads the token from preferences, so it carries whatever the refresh
        // callback stored during the wait, or the previous token if none arrived.
        return getNewRequest(response)
    }

    private fun getNewRequest(response: Response): Request? {
        return response.request
                .newBuilder()
                .header("Authorization", "Bearer " + preferencesManager.getAccessToken())
                .build();
    }

    private fun doAuthentication(response: Response) {
        configuredAuthClient.authClient.sessionClient.refreshToken(object : RequestCallback<Tokens, AuthorizationException> {
            override fun onSuccess(result: Tokens) {
                val new_access_token = result.accessToken

                Log.i("TOKEN", "Token new access_token received")

                preferencesManager.setAccessToken(new_access_token)
                preferencesManager.setAccessTokenExpireTimeout(result.expiresIn)
                // Stores the time of receipt, while expiresIn is stored separately as the timeout.
                preferencesManager.setAccessTokenExpires(System.currentTimeMillis())
            }

            override fun onError(error: String?, exception: AuthorizationException?) {
                preferencesManager.logOut()
            }
        })

        // Blocks for a fixed time to give the refresh callback a chance to store the new token.
        runBlocking<Unit> {
            val job = async {
                Log.i("TOKEN", "Waiting for new token.....")
                // runBlocking holds the calling OkHttp thread for these 3000 ms.
                delay(3000)
                Log.i("TOKEN", ".......done waiting")

                return@async response.request
                        .newBuilder()
                        .header("Authorization", "Bearer " + preferencesManager.getAccessToken())
                        .build();
            }
            job.await()
        }
    }
}
