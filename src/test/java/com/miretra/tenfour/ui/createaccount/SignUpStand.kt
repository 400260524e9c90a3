package com.miretra.tenfour.ui.createaccount

import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.RemoteConfigHelper
import java.io.File
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Set-up shared by the sign-up side's tests: stand-in server, registration open, waits. */
class SignUpStand(private val compose: ComposeTestRule) {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    lateinit var server: StandInServer

    fun start() {
        FakeAndroidKeyStore.install()
        server = StandInServer().start()
        System.setProperty("tenfour.host", server.url)
        // Registration open (remote config global_can_register), fetched the way the app does
        val config = File.createTempFile("remoteconfig", ".json").apply {
            deleteOnExit()
            writeText("""{"global_can_register": "true"}""")
        }
        System.setProperty("tenfour.remoteconfig.file", config.path)
        RemoteConfigHelper(context).fetchFirebaseRemoteConfig()
        val prefs = GlobalContext.get().get<PreferencesManager>()
        val until = System.currentTimeMillis() + 10_000
        while (!prefs.getGlobalCanRegister() && System.currentTimeMillis() < until) Thread.sleep(20)
    }

    fun stop() {
        stopKoin()
        server.shutdown()
        System.clearProperty("tenfour.host")
        System.clearProperty("tenfour.remoteconfig.file")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun waitFor(what: () -> Boolean) = try {
        compose.waitUntil(20_000) { idle(); what() }
    } catch (e: Throwable) {
        println("=== screen at timeout: " + com.miretra.tenfour.ScreenReport.texts(compose))
        throw e
    }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    fun tagged(tag: String) = compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()

    fun text(id: Int) = context.getString(id)
}
