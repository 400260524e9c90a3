/*
 * Checks the force-update path end to end, and the version rule on its own. The first test stores
 * a remote minimum, runs the remote-config worker and waits until preferences hold it. It then
 * starts MainActivity, expects the force-update title, and checks that the update button starts a
 * view intent for the store page. The second test drives ForceUpdateManager directly over a table
 * of stored minimums and reads forceUpdateFlow after each check.
 */
package com.miretra.tenfour.base

import com.miretra.tenfour.StandInRule
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AppWideSupport.remoteValues
import com.miretra.tenfour.base.AppWideSupport.runRemoteConfigWorker
import com.miretra.tenfour.base.AppWideSupport.waitFor
import com.miretra.tenfour.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Force update: a remote minimum above the installed version code (1) blocks the app with the store button. */
@RunWith(AppTestRunner::class)
class ForceUpdateTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        // Remote values are cleared after each test so a minimum set here doesn't block the app in
        // other tests.
        AppWideSupport.clearRemoteValues()
    }

    @Test
    fun remoteMinimumAboveInstalledVersionShowsForceUpdateThatOpensTheStorePage() {
        remoteValues(mapOf("minimum_supported_version_android_prod" to "2"))
        runRemoteConfigWorker(context)
        // The worker's copy into preferences is polled for, so that MainActivity is built only
        // once the new minimum is already stored.
        waitFor { PreferencesManager(context).getMinimumVersion() == "2" }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.onNodeWithText(context.getString(R.string.app_force_update_title)).assertIsDisplayed()
        // Drains every start queued during setup, so the next intent read after the click is the
        // one from the update button.
        while (shadowOf(activity).nextStartedActivity != null) Unit

        compose.onNodeWithText(context.getString(R.string.app_update_button_string)).performClick()
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("market://details?id=com.miretra.tenfour", store.dataString)
    }

    @Test
    fun forceUpdateRule() {
        val manager = ForceUpdateManager(context)
        val preferences = PreferencesManager(context)
        // With installed version code 1: "2" is above it and blocks; "1" equals it and "0" is
        // below it, so neither blocks; "" and "x" aren't numbers and are expected not to block.
        for ((minimum, blocked) in listOf("1" to false, "2" to true, "0" to false, "" to false, "x" to false)) {
            preferences.setMinimumVersion(minimum)
            manager.checkForceUpdate()
            assertEquals("minimum '$minimum'", blocked, manager.forceUpdateFlow.value)
        }
    }
}
