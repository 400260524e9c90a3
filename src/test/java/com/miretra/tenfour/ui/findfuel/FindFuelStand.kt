package com.miretra.tenfour.ui.findfuel

import android.Manifest
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.findfuel.data.SearchState
import java.lang.reflect.Proxy
import java.time.Duration
import kotlinx.coroutines.flow.StateFlow
import org.robolectric.Shadows.shadowOf

/**
 * Find Fuel test support. The device's GPS fix (Robolectric's LocationManager) and a plain
 * stand-in for what the Play services maps renderer gives once a map view starts, its camera
 * updates: no map draws here, so an update carries only its arguments.
 */
fun ShellStand.fix(latitude: Double, longitude: Double, gps: Boolean = true) {
    CameraUpdateFactory.zza(Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ICameraUpdateFactoryDelegate::class.java)) { _, method, args ->
        if (method.name == "asBinder") null else ObjectWrapper.wrap<Any>(args?.toList().orEmpty())
    } as ICameraUpdateFactoryDelegate)
    val manager = shadowOf(context.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
    manager.setProviderEnabled(LocationManager.GPS_PROVIDER, gps)
    manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply {
        this.latitude = latitude
        this.longitude = longitude
        time = System.currentTimeMillis()
    })
}

val LOCATION = arrayOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)

/** In Fort Worth with every permission granted: the shell on the Find Fuel tab with the sites around. */
fun ShellStand.nearFortWorth(): BottomNavActivity {
    shadowOf(context as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, *LOCATION)
    fix(32.75, -97.33)
    return start().also { waitAsTimePasses { shown("7 stations nearby") && !shown("Finding stations") } }
}

/** Waits while the main looper's clock moves on, as a device's does, so delays posted to it run. */
fun ShellStand.waitAsTimePasses(what: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); what() }

/**
 * Types a place search, then holds the main looper until the app has set its search [state] on Dispatchers.IO,
 * and a moment more. The compose test rule resumes effects unconfined, so that write recomposes on the IO thread
 * (a device recomposes on the main thread); the predictions, posted to the main looper, were otherwise at times
 * written during that recomposition and never shown.
 */
fun ComposeTestRule.searchPlaces(text: String, state: StateFlow<SearchState>) {
    onNode(hasSetTextAction()).performTextInput(text)
    val end = System.currentTimeMillis() + 10_000
    while (state.value != SearchState.SEARCHING && System.currentTimeMillis() < end) Thread.sleep(10)
    Thread.sleep(200)
}

fun ComposeTestRule.click(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).onFirst().performSemanticsAction(SemanticsActions.OnClick)

/** The activities started since the last call. */
fun ShellStand.started(): List<Intent> = generateSequence { shadowOf(context as android.app.Application).nextStartedActivity }.toList()
