/*
 * Walks the location permission path and the place search on the Find Fuel tab, each test starting
 * the shell on its own. The test plays the system's side: permission results go through
 * onRequestPermissionsResult, the return from settings through reflective performPause and
 * performResume, and the location resolution through the activity's result registry. Whether a
 * step reloads sites is read from the count of locations requests the server has received,
 * compared before and after.
 */
package com.miretra.tenfour.ui.findfuel

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.ScreenReport
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Find Fuel from the app's start (the shell's start tab) against the stand-ins: the permission dialogs, and the search near a place or a recent address with the radius rule. */
@RunWith(AppTestRunner::class)
class FindFuelTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()

    private val app: Application get() = ApplicationProvider.getApplicationContext()

    /**
     * Counts every locations request received so far; only the difference between two counts means
     * anything.
     */
    private fun locationRequests() = standIn.server.received.count { it.path.orEmpty().contains("/backoff-services/locations?") }

    @Test
    fun permissionDialogs() {
        val shell = ShellStand(compose, standIn)
        // The fix is set with the GPS provider off, so granting location later still leaves the
        // device's location off.
        shell.fix(32.75, -97.33, gps = false)
        val activity = shell.start()
        shell.waitFor("Turn on notifications")
        compose.click("Continue")
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.POST_NOTIFICATIONS), asked.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // Robolectric shows no permission dialog: the test grants the permission itself and hands
        // back the request code and permissions the activity asked with.
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        shell.waitFor("Enable location")
        compose.click("Not now")
        shell.waitFor("Location required")
        compose.click("Open settings")
        // last, since the queue can hold other starts before the settings one.
        val details = shell.started().last { it.action == Settings.ACTION_APPLICATION_DETAILS_SETTINGS }
        assertEquals("package:" + app.packageName, details.dataString)

        // Back from the app's settings with location allowed, but the device's location off.
        shadowOf(app).grantPermissions(*LOCATION)
        // Pause before resume, as when the user leaves for settings; performResume is found by its
        // boolean and String parameter types.
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "performPause")
        ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, activity, "performResume",
            ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "back from settings"))
        shell.waitFor("Turn on location")
        compose.click("Turn on location")
        // Waits until the activity has launched an IntentSender for a result; its request code is
        // needed to answer it below.
        shell.waitFor { shadowOf(activity).lastIntentSenderRequest != null }
        val resolution = shadowOf(activity).lastIntentSenderRequest
        assertTrue(shell.started().any { it.action == Settings.ACTION_LOCATION_SOURCE_SETTINGS })
        // The provider is turned on, with the same fix, before the OK is dispatched, so a location
        // is there when the check runs again.
        shell.fix(32.75, -97.33)
        activity.activityResultRegistry.dispatchResult(resolution.requestCode, Activity.RESULT_OK, null)
        shell.waitFor("7 stations nearby")
        // The location check runs again with the result, so its dialog is gone.
        shell.waitFor { !shell.shown("Location required") }
    }

    @Test
    fun searchNearAPlaceAndARecentAddress() {
        val shell = ShellStand(compose, standIn)
        val activity = shell.nearFortWorth()
        val vm = ViewModelProvider(activity)[FindFuelScreenViewModel::class.java]
        compose.click("Current location")
        shell.waitFor { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        // Waits until shouldBeginPlacesEvent reaches SEARCHING, at most 10 seconds, then 200 ms
        // more, before waiting for a prediction.
        compose.searchPlaces("Fuel City", vm.shouldBeginPlacesEvent)
        shell.waitFor("801 S Riverfront")
        compose.click("801 S Riverfront", substring = true)
        // A searched place shows "sites found in this area", where the GPS list shows "stations
        // nearby".
        shell.waitFor("7 sites found in this area")
        shell.waitFor("1.8 mi")
        // The GPS button brings the sites around the driver back.
        shell.waitFor { !shell.shown("Finding stations") }
        compose.onAllNodesWithContentDescription("location icon").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor("7 stations nearby")
        shell.waitFor("7.7 mi")
        // The place was kept as a recent address: picking it fetches the sites around it again.
        shell.waitFor { !shell.shown("Finding stations") }
        compose.click("Current location")
        shell.waitFor { compose.onAllNodesWithText("Dallas, TX 75207").fetchSemanticsNodes().isNotEmpty() }
        compose.click("Dallas, TX 75207")
        shell.waitFor("7 sites found in this area")
        shell.waitFor("1.8 mi")

        // The radius rule: a map move reloads past 100 miles only; the GPS button reloads only
        // after sites were loaded elsewhere.
        fun reloads(latitude: Double, longitude: Double, mapMoving: Boolean, gps: Boolean): Boolean {
            // Waits out any progress dialog so a load still running from the steps above is not
            // counted as this call's reload.
            shell.waitFor { !vm.showProgressDialog.value }
            val before = locationRequests()
            vm.checkRadiusBeforeFuelStations(latitude, longitude, false, mapMoving, gps)
            // The sleep gives work off the main thread time to send its request; idle then runs
            // what was posted to the main looper.
            Thread.sleep(300)
            shell.idle()
            return locationRequests() > before
        }
        // The trailing distances are from the fix at 32.75, -97.33: 0.519° of longitude at about
        // 58 mi per degree is about 30 mi, under 100; 2.71° of latitude at about 69 mi per degree
        // is about 188 mi, over it.
        assertEquals(false, reloads(32.769, -96.811, mapMoving = true, gps = false)) // 31 miles
        assertEquals(true, reloads(35.4641, -97.6569, mapMoving = true, gps = false)) // 188 miles
        assertEquals(true, reloads(32.75, -97.33, mapMoving = false, gps = true))
        // Right after a GPS reload the sites are already those around the driver, so a second GPS
        // call sends no request.
        assertEquals(false, reloads(32.75, -97.33, mapMoving = false, gps = true))
    }
}
