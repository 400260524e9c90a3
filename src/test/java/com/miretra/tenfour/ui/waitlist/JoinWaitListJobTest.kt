/*
 * Runs the wait-list flow end to end under Robolectric. It points remote config at a temporary
 * JSON file that turns registration off, waits until the stored preference shows that, then
 * launches MainActivity, fills and submits the form, and checks the Pendo and Firebase analytics
 * events. The order matters: the preference must flip before the activity starts so "Get started
 * now" leads to the wait list, and the event lists are cleared or counted first so only this
 * flow's events are checked.
 */
package com.miretra.tenfour.ui.waitlist

import android.os.Looper
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.analytics.ktx.analytics
import com.google.firebase.ktx.Firebase
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.RemoteConfigHelper
import com.miretra.tenfour.ui.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sdk.pendo.io.Pendo
import java.io.File

/** Join the wait list from the welcome screen while registration is closed. */
@RunWith(AppTestRunner::class)
class JoinWaitListJobTest {
    /**
     * An empty rule because the activity is launched by Robolectric.buildActivity, not by the
     * rule; the rule only finds and drives the Compose nodes.
     */
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    /**
     * A getter, so each use asks ApplicationProvider again rather than holding a context from
     * construction.
     */
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    @After
    fun stop() {
        // The property is set inside the test, so clearing it keeps a later test in the same JVM
        // from reading this test's temporary config file.
        System.clearProperty("tenfour.remoteconfig.file")
    }

    private val screen = ScreenWaits(compose)

    @Test
    fun closedRegistrationLeadsToTheWaitListWhoseSubmissionReachesAnalytics() {
        // Opened first: instances that open the encrypted preferences at the same time can each
        // make their own keyset (the remote-config write below runs on a background thread).
        val preferences = GlobalContext.get().get<PreferencesManager>()
        // Precondition: registration starts open, so the later wait can only pass because the
        // file's value was applied.
        assertTrue(preferences.getGlobalCanRegister())
        val config = File.createTempFile("remoteconfig", ".json").apply { deleteOnExit(); writeText("""{"global_can_register": false}""") }
        System.setProperty("tenfour.remoteconfig.file", config.path)
        RemoteConfigHelper(context).fetchFirebaseRemoteConfig()
        // Idling the main looper on each poll runs work posted to the main thread, which
        // Robolectric does not advance on its own. The wait fails after 5000 ms.
        compose.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); !preferences.getGlobalCanRegister() }
        // Pendo's list is emptied, but Firebase's is only counted, so the drop(firebaseBefore)
        // below skips any older Firebase events.
        Pendo.trackedEvents.clear()
        val firebaseBefore = Firebase.analytics.loggedEvents.size

        // setup() takes the activity through create, start and resume, so its Compose content is
        // live.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.waitFor("Get started now")
        compose.onNodeWithText("Get started now").performClick()
        screen.waitFor(context.getString(R.string.join_wait_list_screen_title))

        compose.onNode(hasTestTag("firstName")).performTextInput("Dana")
        compose.onNode(hasTestTag("lastName")).performTextInput("Reyes")
        compose.onNode(hasTestTag("email")).performTextInput("dana@example.com")
        compose.onNode(hasTestTag("phoneNumber")).performTextInput("5125550143")
        val submit = compose.onNodeWithText(context.getString(R.string.submit_button))
        // All four fields are filled, but the terms box is still unchecked, so Submit must be off.
        submit.assertIsNotEnabled()
        // The checkbox and Submit lie below the fold of Robolectric's 320x470dp screen.
        compose.onNode(isToggleable()).performScrollTo().performClick()
        submit.assertIsEnabled().performScrollTo().performClick()
        screen.waitFor(context.getString(R.string.join_wait_list_confirmation_title))

        // clickSubmit sends on Dispatchers.IO, Pendo before Firebase.
        compose.waitUntil(5_000) { Firebase.analytics.loggedEvents.any { it.name == "FB_Waitlist_Form_Submission" } }
        // single fails on zero or more than one match, so a duplicate send also fails the test.
        val sent = Pendo.trackedEvents.single { it.name == "Waitlist_Form_Submission" }
        val expected = mapOf("FirstName" to "Dana", "LastName" to "Reyes", "Email" to "dana@example.com", "PhoneNumber" to "5125550143")
        // Only these four keys are compared, so any other properties on the event are ignored.
        assertEquals(expected, sent.properties!!.filterKeys { it in expected })
        assertEquals(preferences.deviceId, Pendo.visitorId)
        val logged = Firebase.analytics.loggedEvents.drop(firebaseBefore).single { it.name == "FB_Waitlist_Form_Submission" }
        assertEquals("dana@example.com", logged.params!!.getString("Email"))

        // Done should return to welcome and log its own Pendo event, which must be the newest one.
        compose.onNodeWithText(context.getString(R.string.button_done)).performClick()
        screen.waitFor("Get started now")
        assertEquals("waitlist_joined_done_click", Pendo.trackedEvents.last().name)
    }
}
