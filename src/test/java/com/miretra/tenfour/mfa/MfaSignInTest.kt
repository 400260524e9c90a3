package com.miretra.tenfour.mfa

import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import android.content.Context
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInAcceptance
import standin.StandInFactor
import standin.StandInUser

/**
 * A user with an active factor signs in from MainActivity's login screen, gets the code
 * entry screen, a wrong code shows the error, Resend waits for its countdown and sends a new code
 * (and again after the next countdown), and the right code opens the signed-in shell.
 */
@RunWith(AppTestRunner::class)
class MfaSignInTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    private val screen = ScreenWaits(compose)

    @Test
    fun codeAtSignIn_wrongCodeError_resendAfterCountdown_rightCodeOpensShell() {
        val factor = StandInFactor(type = "sms", status = "ACTIVE", phoneNumber = "5551234567")
        val user = server.state.addUser(StandInUser(email = "mfa@example.com", password = "Secret#123", factors = mutableListOf(factor)))
        server.state.acceptances[user.id] = mutableListOf(StandInAcceptance("BACK_OFF_TERMS_AND_CONDITIONS", "v1", "2026-01-01"))
        GlobalContext.get().get<PreferencesManager>().apply { userEmail = user.email; setKeepMeLoggedIn(false) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen.waitFor { screen.shown(context.getString(R.string.log_in)) }
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(user.email)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(user.password)
        compose.onAllNodesWithText(context.getString(R.string.log_in)).onFirst().performClick()

        // Waits for the first code as well as the screen, since the wrong code is built from it.
        screen.waitFor { screen.shown(context.getString(R.string.mfa_code_entry_title)) && server.state.sentCodes[factor.id] != null }
        val first = server.state.sentCodes[factor.id]!!
        // Raises each digit by one, mod 10, so every digit differs: "123909" becomes "234010".
        val wrong = first.map { '0' + (it - '0' + 1) % 10 }.joinToString("")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(wrong)
        compose.onNodeWithText(context.getString(R.string.verify_button)).performClick()
        // Matches a literal error text, not a string resource.
        screen.waitFor { screen.shown("Code is incorrect. Please try again") }

        // Resend does nothing until its 30 s countdown has run out.
        val codesSent = server.state.log.size
        compose.onNodeWithText(context.getString(R.string.resend_code)).performClick()
        screen.idle()
        // Real time for any background request to reach the server before checking that nothing
        // was logged.
        Thread.sleep(500)
        assertEquals(codesSent, server.state.log.size)
        // 31 s runs one second past the 30 s countdown.
        compose.mainClock.advanceTimeBy(31_000)
        compose.onNodeWithText(context.getString(R.string.resend_code)).performClick()
        screen.waitFor { server.state.log.size > codesSent }
        // Each resend starts the countdown again, and Resend works once more when it has run out.
        val resent = server.state.log.size
        // The resend just made restarted the countdown, so the clock has to move another 31 s
        // before Resend works again.
        compose.mainClock.advanceTimeBy(31_000)
        compose.onNodeWithText(context.getString(R.string.resend_code)).performClick()
        screen.waitFor { server.state.log.size > resent }

        // Reads the map again after the resends, so the code typed is the one stored now for this
        // factor.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(server.state.sentCodes[factor.id]!!)
        compose.onNodeWithText(context.getString(R.string.verify_button)).performClick()
        screen.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(BottomNavActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
