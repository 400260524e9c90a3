/*
 * Checks where welcome's "Get started now" leads under each global_can_register value, and that
 * "Log in" opens login. Each start writes a temporary remote-config file, fetches it the way the
 * app does and waits for the preference to match. Only then does it build a new MainActivity and
 * wait for the button. A closed value should show the wait-list title, an open one the accept
 * text, and Log in the keep-logged-in text.
 */
package com.miretra.tenfour.ui.welcome

import com.miretra.tenfour.StandInRule
import android.content.Context
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.RemoteConfigHelper
import com.miretra.tenfour.ui.MainActivity
import java.io.File
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer

/** Welcome's "Get started now" follows remote config global_can_register; "Log in" opens login. */
@RunWith(AppTestRunner::class)
class WelcomeTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context = RuntimeEnvironment.getApplication()
    private val getStarted = "Get started now"

    @After
    fun stop() {
        System.clearProperty("tenfour.remoteconfig.file")
    }

    /** Serves global_can_register from remote config, fetched the way the app does, then opens the app (fresh install: welcome). */
    private fun startWithRegistration(open: Boolean): ActivityController<MainActivity> {
        // The value is written as a quoted string ("true" or "false"), unlike the JSON boolean in
        // the wait-list job test. The wait below passes only if it is read as the matching
        // boolean.
        val file = File.createTempFile("remoteconfig", ".json").apply { deleteOnExit(); writeText("""{"global_can_register": "$open"}""") }
        System.setProperty("tenfour.remoteconfig.file", file.path)
        RemoteConfigHelper(context).fetchFirebaseRemoteConfig()
        val preferences = GlobalContext.get().get<PreferencesManager>()
        // Idling the main looper lets main-thread work from the fetch run. The wait fails after
        // 10000 ms.
        compose.waitUntil(10_000) { shadowOf(Looper.getMainLooper()).idle(); preferences.getGlobalCanRegister() == open }
        val app = Robolectric.buildActivity(MainActivity::class.java).setup()
        // fetchSemanticsNodes returns an empty list instead of failing, so the wait polls until
        // welcome's button appears.
        compose.waitUntil(10_000) { compose.onAllNodesWithText(getStarted).fetchSemanticsNodes().isNotEmpty() }
        return app
    }

    // One test, one app process: Koin's Compose scope is kept from the first Koin a process starts.
    @Test
    fun getStartedFollowsRegistrationAndLogInOpensLogin() {
        val closed = startWithRegistration(open = false)
        compose.onNodeWithText(getStarted).performClick()
        compose.onNodeWithText(context.getString(R.string.join_wait_list_screen_title)).assertExists()
        // The activity is torn down before the next start, since onNodeWithText fails when more
        // than one node matches, as two live welcome screens would give.
        closed.pause().stop().destroy()

        val open = startWithRegistration(open = true)
        compose.onNodeWithText(getStarted).performClick()
        compose.onNodeWithText(context.getString(R.string.accept)).assertExists()
        open.pause().stop().destroy()

        // The controller is not kept, because this last activity is never torn down by the test.
        startWithRegistration(open = true)
        compose.onNodeWithText("Log in").performClick()
        compose.onNodeWithText(context.getString(R.string.keep_logged_in)).assertExists()
    }
}
