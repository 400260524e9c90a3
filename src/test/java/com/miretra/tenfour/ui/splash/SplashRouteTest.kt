/*
 * Checks how the app's start picks its first screen. One test launches MainActivity with a kept
 * sign-in and expects the shell to start, the launcher to finish and the user id to be stored. The
 * other builds SplashViewModel directly and reads initialScreen for four stored states in turn.
 * Both use the server user added in @Before and the PreferencesManager from Koin, which
 * keepSignedIn writes.
 */
package com.miretra.tenfour.ui.splash

import com.miretra.tenfour.StandInRule
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.data.repository.UserRepository
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.splash.viewmodel.SplashViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInUser

/** The app's start chooses its first screen from the stored sign-in and the user details on the server. */
@RunWith(AppTestRunner::class)
class SplashRouteTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private lateinit var preferences: PreferencesManager
    private lateinit var user: StandInUser

    @Before
    fun start() {
        user = server.state.addUser(StandInUser(email = "dana@example.com", password = "Diesel#2024", firstName = "Dana"))
        preferences = GlobalContext.get().get()
    }

    /** A kept sign-in: e-mail, keep-me-logged-in and the session's token are stored. */
    private fun keepSignedIn(email: String) {
        preferences.userEmail = email
        preferences.setKeepMeLoggedIn(true)
        preferences.setAccessToken("at-${user.id}-kept")
    }

    @Test
    fun keptSignInOpensTheShell() {
        keepSignedIn(user.email)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric records the start instead of running it, so the test waits up to ten seconds
        // for the recorded intent.
        compose.waitUntil(10_000) { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(BottomNavActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        // The id of the server's user must end up in preferences.
        assertEquals(user.id, preferences.getUserId())
    }

    @Test
    fun routeChoice() {
        val repository = GlobalContext.get().get<UserRepository>()
        // A fresh SplashViewModel for each call, so every case reads preferences anew and
        // initialScreen starts out empty.
        fun route(): String {
            val model = SplashViewModel(preferences, repository)
            model.getUser()
            val end = System.currentTimeMillis() + 10_000
            // Polls for up to ten seconds. Idling the main looper runs posted work and the sleep
            // gives background work time; an empty value at the end means no route was chosen.
            while (model.initialScreen.value.isEmpty() && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            return model.initialScreen.value
        }
        // Order matters: each case changes preferences, and the next case inherits those changes.
        assertEquals("no stored e-mail", "welcome", route())
        preferences.userEmail = user.email
        preferences.setKeepMeLoggedIn(false)
        assertEquals("not kept signed in", "login", route())
        keepSignedIn(user.email)
        assertEquals("kept, user found", "bottom_nav_screen", route())
        // Kept signed in, but the e-mail names no server user, so the details request fails and
        // the route falls back to welcome.
        keepSignedIn("gone@example.com")
        assertEquals("kept, user details fail", "welcome", route())
    }
}
