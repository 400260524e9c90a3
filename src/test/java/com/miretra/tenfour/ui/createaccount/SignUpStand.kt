package com.miretra.tenfour.ui.createaccount

import android.content.Context
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.RemoteConfigHelper
import org.koin.core.context.GlobalContext

/** Set-up shared by the sign-up side's tests: the stand-in server, registration open, waits. */
class SignUpStand(compose: ComposeTestRule, private val standIn: StandInRule) : ScreenWaits(compose, substring = true) {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val server get() = standIn.server

    fun start() {
        // Registration open (remote config global_can_register), fetched the way the app does
        AppWideSupport.remoteValues(mapOf("global_can_register" to "true"))
        RemoteConfigHelper(context).fetchFirebaseRemoteConfig()
        val prefs = GlobalContext.get().get<PreferencesManager>()
        AppWideSupport.waitFor(10_000) { prefs.getGlobalCanRegister() }
    }

    fun stop() {
        System.clearProperty("tenfour.remoteconfig.file")
    }

    fun text(id: Int) = context.getString(id)
}
