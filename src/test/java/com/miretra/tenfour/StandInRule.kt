package com.miretra.tenfour

import android.os.Looper
import android.view.WindowManagerGlobal
import com.miretra.tenfour.network.HostOverride
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * The stand-in server on loopback for one test, with the host setting pointing the app at it; the app's Koin stops after it.
 * After the test, the windows it left open are taken down, so their Compose work ends with it, and what is left on the
 * main looper runs: Compose's global snapshot notifier (a static, started once a JVM) would otherwise lose a pending
 * dispatch to the looper's reset and leave later writes unapplied, or a window's recomposer kept busy, in the next test.
 */
class StandInRule : ExternalResource() {
    val server = StandInServer()

    override fun before() {
        server.start()
        System.setProperty(HostOverride.PROPERTY, server.url)
    }

    override fun after() {
        val windows = WindowManagerGlobal.getInstance()
        windows.windowViews.toList().forEach { runCatching { windows.removeView(it, true) } }
        shadowOf(Looper.getMainLooper()).idle()
        System.clearProperty(HostOverride.PROPERTY)
        server.shutdown()
        stopKoin()
    }
}
