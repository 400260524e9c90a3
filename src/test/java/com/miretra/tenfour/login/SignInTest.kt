package com.miretra.tenfour.login

import com.miretra.tenfour.StandInRule
import android.Manifest
import android.app.Activity
import android.app.KeyguardManager
import android.hardware.biometrics.BiometricManager
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.okta.CryptographyManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.utils.OktaHelper
import java.time.Duration
import java.util.concurrent.CopyOnWriteArrayList
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadow.api.Shadow
import standin.StandInAcceptance
import standin.StandInFactor
import standin.StandInUser

/**
 * Sign-in jobs from MainActivity against the stand-in server: e-mail and password (Okta authn, then
 * OIDC, user details, the privacy-acceptance check, then the shell), its wrong-password,
 * locked-account and unreachable-service branches, and biometric sign-in with keep-me-logged-in.
 */
@RunWith(AppTestRunner::class)
class SignInTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val app get() = RuntimeEnvironment.getApplication()
    private fun text(id: Int) = app.getString(id)
    /**
     * Looked up in Koin's global context on each access, so it is the same instance the app reads
     * and writes.
     */
    private val prefs get() = GlobalContext.get().get<PreferencesManager>()

    @After
    fun stop() {
        // Clears the fake biometric prompt so one test's prompt can't be authenticated in the
        // next.
        ShadowBiometricPrompt.reset()
    }

    /** A driver with an active SMS factor who accepted the terms, signing in from a device the sign-in service remembers. */
    private fun seedDriver(email: String, password: String, lockedOut: Boolean = false): StandInUser {
        val user = server.state.addUser(StandInUser(email = email, password = password, firstName = "Dana", lastName = "Reyes", lockedOut = lockedOut))
        user.factors.add(StandInFactor(type = "sms", status = "ACTIVE", phoneNumber = "+15125550147"))
        // The stored terms acceptance lets the privacy-acceptance check pass, so sign-in goes on
        // to the shell.
        server.state.acceptances[user.id] = CopyOnWriteArrayList(listOf(StandInAcceptance("BACK_OFF_TERMS_AND_CONDITIONS", "v1", "2025-01-02T00:00:00Z")))
        return user
    }

    private fun start(): Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Advances the main looper's clock by 100 ms and runs whatever has come due, letting delayed
     * tasks and network callbacks progress.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Fails the test if the condition is still false after 20 000 ms; the looper is idled before
     * every check.
     */
    private fun waitFor(what: () -> Boolean) = compose.waitUntil(20_000) { idle(); what() }

    /**
     * Counts matches instead of asserting on one node, so "not shown yet" returns 0 while waiting
     * instead of throwing.
     */
    private fun waitForText(text: String) = waitFor { compose.onAllNodesWithTextCount(text) > 0 }

    private fun androidx.compose.ui.test.junit4.ComposeTestRule.onAllNodesWithTextCount(text: String) =
        onAllNodes(androidx.compose.ui.test.hasText(text)).fetchSemanticsNodes().size

    /**
     * Peeks rather than pops, so repeated polling and later checks all see the same queued intent.
     */
    private fun startedShell(activity: Activity): Boolean =
        shadowOf(activity).peekNextStartedActivity()?.component?.className == BottomNavActivity::class.java.name

    /**
     * Text is replaced rather than appended, so calling this again on the same form overwrites the
     * previous email and password.
     */
    private fun signIn(email: String, password: String) {
        compose.onNodeWithText(text(R.string.email)).performTextReplacement(email)
        compose.onNodeWithText(text(R.string.password)).performTextReplacement(password)
        compose.onNodeWithText(text(R.string.log_in)).performClick()
    }

    @Test
    fun passwordSignInOpensTheShell() {
        val user = seedDriver("dana.reyes@example.com", "Diesel#2024")
        val activity = start()
        // Registers the app's device id as remembered for this user; the !! requires the id to be
        // set once start() has run.
        server.okta.rememberDevice(user.email, prefs.deviceId!!)
        waitForText("Log in")
        compose.onNodeWithText("Log in").performClick()
        // The landing screen's "Log in" leads to the form; waiting for "Get started now" to vanish
        // confirms the form replaced it.
        waitFor { compose.onAllNodesWithTextCount("Get started now") == 0 }

        signIn(user.email, "Diesel#2024")

        waitFor { startedShell(activity) }
        assertEquals(user.id, prefs.getUserId())
        // The token has the form "at-<user id>-<suffix>"; dropping the part after the last '-'
        // turns e.g. "at-u1-x9" into "at-u1".
        assertEquals("at-${user.id}", prefs.getAccessToken()?.substringBeforeLast('-'))
    }

    @Test
    fun wrongPasswordAndLockedAccountShowTheirMessages() {
        val user = seedDriver("dana.reyes@example.com", "Diesel#2024")
        val locked = seedDriver("lee.okafor@example.com", "Reefer#77", lockedOut = true)
        prefs.userEmail = user.email // a driver who signed in before starts on the login screen
        val activity = start()
        // The keep-logged-in option shows that the stored email made the app open straight on the
        // login form.
        waitForText(text(R.string.keep_logged_in))

        signIn(user.email, "Diesel#2023")
        waitForText(text(R.string.email_password_incorrect))

        signIn(locked.email, "Reefer#77")
        waitForText(text(R.string.account_locked_desc))
        compose.onNodeWithText(text(R.string.account_locked_ok)).performClick()
        // The lock dialog must close on OK, and neither failed attempt may have started another
        // activity.
        waitFor { compose.onAllNodesWithTextCount(text(R.string.account_locked_desc)) == 0 }
        assertNull(shadowOf(activity).peekNextStartedActivity())

        // With the sign-in service out of reach, the attempt ends instead of showing progress for good.
        server.shutdown()
        signIn("new.driver@example.com", "Diesel#2024")
        val login = (activity as ComponentActivity).getViewModel<LoginViewModel>()
        // Both conditions are needed: the email is stored even though the call fails, and
        // isLoggingIn must drop back to false.
        waitFor { prefs.userEmail == "new.driver@example.com" && !login.isLoggingIn.value }
    }

    @Test
    fun biometricSignInAndKeepMeLoggedIn() {
        val password = "open sesame 9" // the stored form splits at the first space only
        val user = seedDriver("dana.reyes@example.com", password)
        // What an earlier sign-in with biometrics turned on left on the device.
        val koin = GlobalContext.get()
        koin.get<OktaHelper>().encryptLoginCredentials(
            koin.get<CryptographyManager>().getInitializedCipherForEncryption(LoginViewModel.SECRET_KEY_NAME),
            "${user.email} $password",
        )
        prefs.userEmail = user.email
        prefs.setBiometricsEnabled(true)
        // A phone with a secure lock screen and a strong biometric enrolled.
        shadowOf(app).grantPermissions(Manifest.permission.USE_BIOMETRIC)
        shadowOf(app.getSystemService(KeyguardManager::class.java)).setIsDeviceSecure(true)
        Shadow.extract<ShadowBiometricManager>(app.getSystemService(BiometricManager::class.java)).apply {
            setCanAuthenticate(true)
            setAuthenticatorType(BiometricManager.Authenticators.BIOMETRIC_STRONG)
        }

        val activity = start()
        server.okta.rememberDevice(user.email, prefs.deviceId!!)
        // No button is pressed; the app is expected to open the biometric prompt by itself at
        // start.
        waitFor { ShadowBiometricPrompt.getCurrentPrompt() != null }
        compose.onNode(isToggleable()).performClick() // keep me logged in
        // Completes the prompt as if a strong biometric matched; the shell must then open without
        // any typed password.
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully()
        waitFor { startedShell(activity) }

        // The next start skips the login screen.
        val later = start()
        // A second MainActivity, with keep-me-logged-in now on, is expected to go straight to the
        // shell.
        waitFor { startedShell(later) }
    }
}
