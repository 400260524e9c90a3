package com.miretra.tenfour.network

import com.miretra.tenfour.StandInRule
import android.os.Looper
import com.google.gson.JsonParser
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.base.AppWideSupport.waitFor
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.service.MobileApi
import com.miretra.tenfour.okta.ConfiguredAuthClient
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.okta.oidc.RequestCallback
import com.okta.oidc.results.Result
import com.okta.oidc.util.AuthorizationException
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.Future
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInFactor
import standin.StandInServer
import standin.StandInUser

/**
 * Token refresh: a 401 makes the app's OkHttp client refresh the Okta tokens and retry; when the
 * refresh can't be had, its retries run out, the user is logged out and the shell returns to login.
 */
@RunWith(AppTestRunner::class)
class TokenRefreshTest {
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val background = Executors.newSingleThreadExecutor()

    @After
    fun stop() {
        background.shutdownNow()
    }

    @Test
    fun a401RefreshesTheTokenAndRetriesThenLogsOutWhenRefreshFails() {
        val user = server.state.addUser(StandInUser(email = "ray@example.com", password = "Diesel#2024"))
        val factor = StandInFactor(type = "email", status = "ACTIVE").also { user.factors.add(it) }
        val koin = GlobalContext.get()
        val preferences = koin.get<PreferencesManager>()
        val api = koin.get<MobileApi>()
        signInToOkta(koin.get(), sessionToken(user, factor))
        preferences.setUserId(user.id)
        preferences.userEmail = user.email

        preferences.setAccessToken("at-expired-0")
        val refreshed = onBackground { runBlocking { api.getPaymentInformation() } }
        assertEquals(200, refreshed.code())
        assertTrue(preferences.getAccessToken(), preferences.getAccessToken()!!.startsWith("at-${user.id}-"))
        // Over a long session the token expires again and again; each refresh keeps the session.
        repeat(4) {
            preferences.setAccessToken("at-expired-0")
            assertEquals(200, onBackground { runBlocking { api.getPaymentInformation() } }.code())
        }

        val shell = Robolectric.buildActivity(BottomNavActivity::class.java).setup().get()
        server.state.users.clear()
        preferences.setAccessToken("at-expired-0")
        val refused = onBackground { runBlocking { api.getPaymentInformation() } }
        assertEquals(401, refused.code())
        assertNotEquals("at-expired-0", preferences.getAccessToken())
        waitFor { shadowOf(shell).nextStartedActivity?.component?.className == MainActivity::class.java.name }
    }

    /** Runs [block] off the main thread (as the app's calls run) while the main looper takes Okta's callbacks. */
    private fun <T> onBackground(block: () -> T): T {
        val future: Future<T> = background.submit(Callable(block))
        waitFor(60_000) { future.isDone }
        return future.get()
    }

    /** Primary authentication and the MFA code at the stand-in's sign-in service, ending in a session token. */
    private fun sessionToken(user: StandInUser, factor: StandInFactor): String {
        val http = OkHttpClient()
        fun post(path: String, json: String) = JsonParser.parseString(http.newCall(
            Request.Builder().url(server.url + path).post(json.toRequestBody("application/json".toMediaType())).build()
        ).execute().body!!.string()).asJsonObject
        val stateToken = post("/api/v1/authn", """{"username":"${user.email}","password":"${user.password}"}""")["stateToken"].asString
        server.state.sentCodes[factor.id] = "123456"
        return post("/api/v1/authn/factors/${factor.id}/verify", """{"stateToken":"$stateToken","passCode":"123456"}""")["sessionToken"].asString
    }

    /** The OIDC sign-in that OktaHelper does with the session token, so the session client holds a refresh token. */
    private fun signInToOkta(auth: ConfiguredAuthClient, sessionToken: String) {
        var outcome: String? = null
        auth.authClient.signIn(sessionToken, null, object : RequestCallback<Result, AuthorizationException> {
            override fun onSuccess(result: Result) { outcome = if (result.isSuccess) "ok" else "failed" }
            override fun onError(error: String?, exception: AuthorizationException?) { outcome = "error: $error ${exception?.message}" }
        })
        waitFor(30_000) { outcome != null }
        assertEquals("ok", outcome)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
