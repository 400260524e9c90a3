package com.miretra.tenfour.network

import android.app.Application
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.service.MobileApi
import com.miretra.tenfour.okta.AppExecutors
import com.miretra.tenfour.okta.ConfiguredAuthClient
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import standin.StandInServer
import standin.StandInUser

/** The app's own HTTP client reaches the stand-in server through the host setting, with the stored token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StandInReachTest {
    private val server = StandInServer()

    @Before
    fun start() {
        FakeAndroidKeyStore.install()
        server.start()
        System.setProperty("tenfour.host", server.url)
    }

    @After
    fun stop() {
        System.clearProperty("tenfour.host")
        server.shutdown()
    }

    @Test
    fun mobileApiCallCarriesTheStoredTokenToTheStandInServer() = runBlocking {
        val user = server.state.addUser(StandInUser(email = "dana@example.com", password = "Diesel#2024", firstName = "Dana"))
        val context = RuntimeEnvironment.getApplication()
        val preferences = PreferencesManager(context)
        val api = provideRetrofit(provideOkHttpClient(preferences, ConfiguredAuthClient(context)), AppExecutors())
            .create(MobileApi::class.java)

        preferences.setAccessToken("at-${user.id}-session")
        val response = api.getUserInformation(user.id)
        assertEquals(200, response.code())
        assertEquals("dana@example.com", response.body()?.user?.email)

        preferences.setAccessToken("")
        assertEquals(401, api.getUserInformation(user.id).code())
    }
}
