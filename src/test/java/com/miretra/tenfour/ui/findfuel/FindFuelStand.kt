package com.miretra.tenfour.ui.findfuel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import com.google.android.gms.dynamic.ObjectWrapper
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import java.lang.reflect.Proxy
import java.time.Duration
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
    return start().also { opened += it; waitAsTimePasses { shown("7 stations nearby") && !shown("Finding stations") } }
}

/** Waits while the main looper's clock moves on, as a device's does, so delays posted to it run. */
fun ShellStand.waitAsTimePasses(what: () -> Boolean) = waitFor { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); what() }

/**
 * The activities a test opened: [leaveOpened] takes their windows down, so their Compose work ends
 * with the test, and runs what is left on the main looper: Compose's global snapshot notifier (a
 * static, started once a JVM) would otherwise lose a pending dispatch to the looper's reset and
 * leave later writes, such as Coil's image state, unapplied in the next test.
 */
val opened = mutableListOf<Activity>()

fun leaveOpened() {
    opened.forEach { runCatching { it.windowManager.removeViewImmediate(it.window.decorView) } }
    opened.clear()
    shadowOf(Looper.getMainLooper()).idle()
}

fun ComposeTestRule.click(text: String, substring: Boolean = false) =
    onAllNodesWithText(text, substring).onFirst().performSemanticsAction(SemanticsActions.OnClick)

/** The activities started since the last call. */
fun ShellStand.started(): List<Intent> = generateSequence { shadowOf(context as android.app.Application).nextStartedActivity }.toList()
