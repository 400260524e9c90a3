package com.miretra.tenfour.network.api

import android.util.Log
import com.okta.oidc.RequestCallback
import com.okta.oidc.Tokens
import com.okta.oidc.util.AuthorizationException
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.okta.ConfiguredAuthClient
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class TokenAuthenticator(
        val preferencesManager: PreferencesManager,
        val configuredAuthClient: ConfiguredAuthClient,
) : Authenticator {

    var limit: Int = 3

    val JSON: MediaType = "application/json; charset=utf-8".toMediaType();

    override fun authenticate(route: Route?, response: Response): Request? {
        // limit is checked before it is decremented, so with 3 four calls pass (3, 2, 1, 0) and
        // the fifth sees -1, logs out and returns null, which makes OkHttp stop retrying.
        if (synchronized(this) { limit-- } < 0) {
            preferencesManager.logOut()
            return null
        }

        doAuthentication(response)

        // The retried request reads the token from preferences, which the refresh callback has
        // updated (or cleared, on failure) before doAuthentication returns.
        return getNewRequest(response)
    }

    private fun getNewRequest(response: Response): Request? {
        return response.request
                .newBuilder()
                .header("Authorization", "Bearer " + preferencesManager.getAccessToken())
                .build();
    }

    private fun doAuthentication(response: Response) {
        val latch = CountDownLatch(1)
        configuredAuthClient.authClient.sessionClient.refreshToken(object : RequestCallback<Tokens, AuthorizationException> {
            override fun onSuccess(result: Tokens) {
                val new_access_token = result.accessToken

                Log.i("TOKEN", "Token new access_token received")

                preferencesManager.setAccessToken(new_access_token)
                preferencesManager.setAccessTokenExpireTimeout(result.expiresIn)
                // Stores the time of receipt, while expiresIn is stored separately as the timeout.
                preferencesManager.setAccessTokenExpires(System.currentTimeMillis())
                synchronized(this@TokenAuthenticator) { limit = 3 }
                latch.countDown()
            }

            override fun onError(error: String?, exception: AuthorizationException?) {
                preferencesManager.logOut()
                latch.countDown()
            }
        })

        // Blocks until the refresh callback has stored the new token or reported an error, for at
        // most ten seconds (OkHttp's default timeout), so a callback that never comes (the main
        // thread it is posted to is busy) does not hold the thread for good.
        runBlocking<Unit> {
            val job = async {
                Log.i("TOKEN", "Waiting for new token.....")
                // runBlocking holds the calling OkHttp thread until the refresh callback completes.
                latch.await(10, TimeUnit.SECONDS)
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
