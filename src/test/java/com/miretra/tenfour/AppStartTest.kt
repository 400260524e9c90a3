package com.miretra.tenfour

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import com.miretra.tenfour.application.BackoffApplication
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import standin.StandInServer

/**
 * The app's start, as README's "Run the app" runs it: BackoffApplication (the runner starts it, as
 * Android does), then the manifest's launcher activity, with the stand-in server on loopback.
 * Prints what the first screen shows and saves target/screens/start.png. On a fresh install the
 * first screen is welcome.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppStartTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server

    @Test
    fun freshInstallStartsAtWelcome() {
        val app = RuntimeEnvironment.getApplication()
        assertEquals(BackoffApplication::class.java, app.javaClass)
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val launcher = Class.forName(launch.component!!.className).asSubclass(ComponentActivity::class.java)
        println("started: ${app.javaClass.name}, then ${launcher.name} (stand-in server at ${server.url})")
        Robolectric.buildActivity(launcher, Intent(launch)).setup()
        shadowOf(Looper.getMainLooper()).idle()

        val png = ScreenReport.report(compose, "start")
        println("screenshot: ${png.absolutePath}")
        compose.onNodeWithText("Get started now").assertExists()
        compose.onNodeWithText("Log in").assertExists()
    }
}
