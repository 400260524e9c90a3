/*
 * Checks the Find Fuel list and a station's detail on the screen, then the list's sort rule inside
 * the view model. The shell helpers drive both rules: nearFortWorth grants permissions, sets the
 * GPS fix and waits for the list, so it must come before any reading of the screen. Intents are
 * read with started(), which drains the queue of started activities, so each read sees only the
 * starts since the one before. The last part parses a sites response with Gson and hands it
 * straight to the view model's handler, with no request to the server.
 */
package com.miretra.tenfour.ui.findfuel

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.performSemanticsAction
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.ScreenReport
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.datamodel.response.locations.SiteLocations
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.GetFuelSiteLocationResponseHandler
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf

/** Find Fuel from the app's start (the shell's start tab): the sites near the driver and a station's detail, with the sort rule. */
@RunWith(AppTestRunner::class)
class FindFuelStationTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()

    /** Sites near me, nearest first, and a station's detail with its directions, call and share intents. */
    @Test
    fun sitesNearMeAndAStation() {
        // Registers an activity in the maps package with a VIEW filter for http data in
        // Robolectric's package manager, so a VIEW intent for an http address has an activity
        // there to resolve to.
        val pm = shadowOf(ApplicationProvider.getApplicationContext<Application>().packageManager)
        val maps = ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity")
        pm.addActivityIfNotPresent(maps)
        pm.addIntentFilterForActivity(maps, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        val shell = ShellStand(compose, standIn)
        val activity = shell.nearFortWorth()
        val shown = ScreenReport.texts(compose)
        // indexOf gives -1 for a missing text, so the check asks that all three distances are
        // shown and in this order: positions [4, 10, 16] pass, [10, 4, 16] fail.
        val nearest = listOf("7.7 mi", "16.9 mi", "29.7 mi").map(shown::indexOf)
        assertTrue(shown.toString(), nearest.all { it >= 0 } && nearest == nearest.sorted())
        assertTrue(shown.indexOf("Prairie Fuel Stop") < shown.indexOf("Highline Travel Center #12"))
        // Savings in whole cents: Highline's $3.899 less $3.559 is 34¢.
        assertTrue(shown.toString(), "Save 34\u00A2" in shown)

        compose.click("Prairie Fuel Stop")
        shell.waitFor("7.7 mi away")
        for (shown in listOf("8700 South Fwy", "Pay at pump", "Save", "24 hours", "Fast food", "Restroom", "Get fuel code")) shell.waitFor(shown)
        // Drains the starts made so far, so the single() after Directions sees only that click's
        // intent.
        shell.started()
        compose.click("Directions")
        val directions = shell.started().single()
        assertEquals("com.google.android.apps.maps", directions.`package`)
        // The start address is the fix set by nearFortWorth, 32.75 and -97.33, written with six
        // decimals.
        assertTrue(directions.dataString, directions.dataString!!.startsWith("http://maps.google.com/maps?saddr=32.750000,-97.330000"))
        compose.click("Call")
        assertEquals("tel:(817) 555-0124", shell.started().single().dataString)
        compose.click("Share")
        // Share starts a chooser whose EXTRA_INTENT holds the intent being shared.
        val share = shell.started().single().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.startsWith("Prairie Fuel Stop\n8700 South Fwy"))
        // On a device with no dialer, Call starts nothing and the detail stays open.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).checkActivities(true)
        compose.click("Call")
        assertTrue(shell.started().isEmpty())
        shell.waitFor("7.7 mi away")
        // The close icon beside the bookmark returns to the list.
        compose.onNode(hasContentDescription("") and hasAnySibling(hasContentDescription("Bookmark"))).performSemanticsAction(SemanticsActions.OnClick)
        // Both conditions together tell the list apart from a blank screen once the detail closes.
        shell.waitFor { !shell.shown("7.7 mi away") && shell.shown("Highline Travel Center #12") }

        // The rule: nearest first from where the search was made; sites without prices are left out.
        val vm = ViewModelProvider(activity)[FindFuelScreenViewModel::class.java]
        // Sites 1 and 3 share this price object; site 2 has none, so only two of the three are
        // expected back.
        val priced = """"price": {"location_id": 1, "product": "8192", "retail_price": 3.9, "discount": 3.5, "products": [{"retail_price": 3.9}]}"""
        val sites = Gson().fromJson(
            """{"details": [
              {"location_id": 1, "name": "Far", "latitude": 33.5, "longitude": -97.3, $priced},
              {"location_id": 2, "name": "Unpriced", "latitude": 32.75, "longitude": -97.33},
              {"location_id": 3, "name": "Near", "latitude": 32.8, "longitude": -97.3, $priced}]}""",
            SiteLocations::class.java
        )
        // Measured from the fix at 32.75, -97.33: Near is 0.05° north and 0.03° east, about 3.45
        // and 1.75 mi, so about 3.87 mi; Far is 0.75° north, about 51.8 mi.
        GetFuelSiteLocationResponseHandler(vm)(sites)
        assertEquals(listOf("Near", "Far"), vm.fuelSiteItemList.value.map { it.name })
        assertEquals(3.87, vm.fuelSiteItemList.value[0].distance!!, 0.05)
        assertEquals(51.85, vm.fuelSiteItemList.value[1].distance!!, 0.3)
    }
}
