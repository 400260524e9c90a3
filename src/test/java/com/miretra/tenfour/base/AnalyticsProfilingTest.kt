/*
 * Checks the app's start and two MainActivity launches. The first launch runs with no remote
 * values, and its failure is read from the latest Pendo and Firebase events. Then the threatmetrix
 * flag is written to the remote values file and RemoteConfigWorker fetches it. A second
 * MainActivity must then configure the profiler without a new failure event.
 */
package com.miretra.tenfour.base

import com.miretra.tenfour.StandInRule
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.ktx.Firebase
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.AppWideSupport.remoteValues
import com.miretra.tenfour.base.AppWideSupport.runRemoteConfigWorker
import com.miretra.tenfour.base.AppWideSupport.waitFor
import com.miretra.tenfour.ui.MainActivity
import com.tortazo.threatmetrix.TMXProfiling
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import sdk.pendo.io.Pendo
import standin.StandInServer

/**
 * Analytics and profiling: MainActivity starts ThreatMetrix when remote config enables it, and
 * otherwise reports the configure failure through AnalyticsManager to Pendo and Firebase; the
 * app's start tags Crashlytics with the version.
 */
@RunWith(AppTestRunner::class)
class AnalyticsProfilingTest {
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @After
    fun stop() {
        AppWideSupport.clearRemoteValues()
    }

    @Test
    fun mainActivityStartsProfilingOnlyWhenRemoteConfigEnablesIt() {
        // The key is set during the app's start, which AppTestRunner runs before this method.
        assertEquals(1L, FirebaseCrashlytics.getInstance().customKeys["VERSION_CODE"])

        Robolectric.buildActivity(MainActivity::class.java).setup()
        // last() reads the newest event, the one the setup just above is expected to have tracked.
        assertEquals("tmx_configure_failed", Pendo.trackedEvents.last().name)
        assertEquals("disabled_by_config", Pendo.trackedEvents.last().properties?.get("reason"))
        val firebase = Firebase.analytics.loggedEvents.last()
        assertEquals("FB_tmx_configure_failed", firebase.name)
        assertEquals("disabled_by_config", firebase.params?.getString("reason"))

        remoteValues(mapOf("global_threatmetrix_enabled" to true))
        runRemoteConfigWorker(context)
        // The worker's result reaches the preferences from other threads, so a fresh
        // PreferencesManager is polled while the looper idles.
        waitFor { PreferencesManager(context).globalThreatMatrixEnabled }
        // The count marks where the second launch's events begin.
        val tracked = Pendo.trackedEvents.size
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // assertSame checks identity: the profiler must hold the application context itself.
        assertSame(context, TMXProfiling.getInstance().config?.context)
        assertTrue(Pendo.trackedEvents.drop(tracked).none { it.name == "tmx_configure_failed" })
    }
}
