package com.miretra.tenfour.network

import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.network.service.MobileApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import standin.StandInServer
import standin.StandInUser

/** The app's Koin graph gives a MobileApi that reaches the stand-in server through the host setting, with the stored token. */
@RunWith(AppTestRunner::class)
class StandInReachTest {
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server

    @Test
    fun mobileApiCallCarriesTheStoredTokenToTheStandInServer() = runBlocking {
        val user = server.state.addUser(StandInUser(email = "dana@example.com", password = "Diesel#2024", firstName = "Dana"))
        val preferences = GlobalContext.get().get<PreferencesManager>()
        val api = GlobalContext.get().get<MobileApi>()

        preferences.setAccessToken("at-${user.id}-session")
        val response = api.getUserInformation(user.id)
        assertEquals(200, response.code())
        assertEquals("dana@example.com", response.body()?.user?.email)

        preferences.setAccessToken("")
        // The same api object now sends an empty token, and the server refuses it.
        assertEquals(401, api.getUserInformation(user.id).code())
    }
}
