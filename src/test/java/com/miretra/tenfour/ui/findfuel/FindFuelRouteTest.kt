/*
 * Runs the Find Fuel route flow end to end, starting from the shell near Fort Worth. Route asks
 * for FindFuelRouteActivity for a result. The test builds that activity from the captured intent,
 * sets truck options and end points, and hands its result back to the shell. The requests recorded
 * by standIn.server then show the options sent and the route searches made, and the screen text
 * shows the sites found. The batch rule is checked last by calling the view model's fetchRoutePath
 * directly and counting the points in each route search body.
 */
package com.miretra.tenfour.ui.findfuel

import android.location.Location
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.ScreenReport
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.findfuel.data.DisplayAddress
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Find Fuel: the route plan and the truck settings, from the shell's start tab against the stand-ins, with the route batch rule. */
@RunWith(AppTestRunner::class)
class FindFuelRouteTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()

    /**
     * Route searches recorded so far; counting before and after a call isolates that call's own
     * requests.
     */
    private fun routeSearches() = standIn.server.received.filter { it.path.orEmpty().endsWith("/backoff-services/routes") }

    /** The route plan with the truck settings, from the Route button back to the sites near the driver. */
    @Test
    fun routePlan() {
        val shell = ShellStand(compose, standIn)
        val activity = shell.nearFortWorth()
        // Drains every queued start-for-result and keeps the route ones. Each call removes what it
        // returns, so the list collects starts across the waits.
        fun routeRequests() = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .filter { it.intent.component?.className == FindFuelRouteActivity::class.java.name }.toList()
        compose.click("Route")
        val requests = mutableListOf<org.robolectric.shadows.ShadowActivity.IntentForResult>()
        shell.waitFor { requests += routeRequests(); requests.isNotEmpty() }
        val request = requests.single()
        assertEquals(32.75, request.intent.getDoubleExtra("latitude_coords", 0.0), 1e-9)
        // Started once, however often the shell recomposes meanwhile.
        ViewModelProvider(activity)[FindFuelScreenViewModel::class.java].currentLocation.value = Location("moved")
        shell.idle()
        // The location change makes the shell recompose; since the queue was drained above, any
        // repeated route start would show up here.
        assertEquals(0, routeRequests().size)

        val route = Robolectric.buildActivity(FindFuelRouteActivity::class.java, request.intent).setup().get()
        shell.waitFor("Plan route")

        // Truck settings: each is stored, and sent with the PC*MILER request below.
        compose.onAllNodes(hasClickAction() and hasContentDescription(""))[1].performSemanticsAction(SemanticsActions.OnClick)
        // Reached through the second undescribed clickable node; this title confirms the truck
        // settings opened.
        shell.waitFor("Allow border crossing")
        // The first two switches are turned on; the request below shows them as openBorders and
        // avoidTolls set to true.
        compose.onAllNodes(isToggleable())[0].performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodes(isToggleable())[1].performSemanticsAction(SemanticsActions.OnClick)
        for ((row, option) in listOf("Vehicle type" to "Light truck", "Hazmat type" to "Flammable", "Class overrides" to "53'", "Truck configuration" to "53' Semi trailer")) {
            compose.click(row)
            shell.waitFor(option)
            compose.click(option)
            compose.click("OK")
            // Each option dialog must close before the next row is clicked.
            shell.waitFor { !shown("OK") }
        }
        val prefs = shell.prefs
        assertEquals(listOf("Light truck", "Flammable", "53'", "53' Semi trailer"),
            listOf(prefs.filterVehicleType, prefs.filterHazmatType, prefs.filterClassOverride, prefs.filterTruckConfiguration))
        compose.onAllNodes(hasClickAction() and hasContentDescription(""))[0].performSemanticsAction(SemanticsActions.OnClick)
        // The first undescribed clickable node leads back to the route form.
        shell.waitFor("Choose starting point")
        compose.click("Choose starting point")
        compose.searchPlaces("Fuel City", route.routeViewModel.shouldBeginPlacesEvent)
        shell.waitFor("801 S Riverfront")
        compose.click("801 S Riverfront", substring = true)
        shell.waitFor("Choose destination")
        compose.click("Choose destination")
        shell.waitFor("Current location")
        compose.onAllNodesWithText("Current location").onLast().performSemanticsAction(SemanticsActions.OnClick)
        // Waits until the chosen start is shown and the destination placeholder is gone.
        shell.waitFor { compose.onAllNodesWithText("801 S Riverfront", true).fetchSemanticsNodes().isNotEmpty() && !shown("Choose destination") }
        // Before the swap the start is 801 S Riverfront and the destination is the current
        // location. Swapping them yields the Current location > 801 S Riverfront heading checked
        // below.
        compose.onAllNodes(hasContentDescription("Swap")).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        compose.click("Search route")
        shell.waitFor { route.isFinishing }
        // Hands the finished route activity's result code and intent to the shell as the answer to
        // the captured request.
        shadowOf(activity).receiveResult(request.intent, shadowOf(route).resultCode, shadowOf(route).resultIntent)

        // The route from Fort Worth to Fuel City in Dallas: the sites within its reach, nearest the start first.
        shell.waitFor("Current location > 801 S Riverfront")
        shell.waitAsTimePasses { standIn.server.received.any { it.path.orEmpty().contains("/route/routeReports") } }
        // The last such request is read, since it was made after the settings above.
        val query = standIn.server.received.last { it.path.orEmpty().contains("/route/routeReports") }.requestUrl!!
        // Stored choices go out in the query's own spellings, for example 53' as FiftyThreeFoot
        // and 53' Semi trailer as FiftyThreeSemiTrailer.
        assertEquals(
            listOf("true", "true", "LightTruck", "Flammable", "FiftyThreeFoot", "FiftyThreeSemiTrailer"),
            listOf("openBorders", "avoidTolls", "vehType", "hazMat", "overrideClass", "truckConfig").map(query::queryParameter)
        )
        shell.waitAsTimePasses { shown("2 sites found in this area") && !shown("Finding stations") }
        val shown = ScreenReport.texts(compose)
        // Highline must be present and ahead of Bluebonnet. A missing Highline gives index -1 and
        // fails, and the failure message lists every shown text.
        assertTrue(shown.toString(), shown.indexOf("Highline Travel Center #12") in 0 until shown.indexOf("Bluebonnet Truck Plaza"))

        // Closing the route returns to the sites near the driver.
        compose.onAllNodes(hasContentDescription("search icon") and hasClickAction()).onLast().performSemanticsAction(SemanticsActions.OnClick)
        shell.waitAsTimePasses { shown("7 stations nearby") && !shown("Finding stations") }

        // The batch rule: the sampled route points go out in batches of 300 (the first one point
        // more), one request after another.
        val vm = ViewModelProvider(activity)[FindFuelScreenViewModel::class.java]
        val earlier = routeSearches().size
        vm.fetchRoutePath(listOf(
            DisplayAddress(null, "Fort Worth", "", LatLng(32.75, -97.33)),
            DisplayAddress(null, "Effingham", "", LatLng(39.12, -88.5434)),
        ))
        // Waits for the route path, exactly two new route searches, and the progress dialog to
        // close.
        shell.waitAsTimePasses { vm.routePathData.value.isNotEmpty() && routeSearches().size == earlier + 2 && !vm.showProgressDialog.value }
        // The body is cloned before reading so the recorded request keeps its content.
        val sizes = routeSearches().drop(earlier).map { JsonParser.parseString(it.body.clone().readUtf8()).asJsonObject["points"].asJsonArray.size() }
        assertEquals(301, sizes[0])
        // Together the batches carry every route point: for a 500-point path, 301 then 199.
        assertEquals(vm.routePathData.value.size, sizes.sum())
    }

    /**
     * Unlike a display check, this only asks whether any node holds the text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()
}
