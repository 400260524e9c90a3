/*
 * Signs in a user who has an active SMS factor, going through the login and code screens, then
 * checks that the terms screen's Accept reaches the server and leads to the shell. SignUpStand is
 * started before the test and stopped after it. Its server state supplies both the code the app
 * sent and the recorded acceptances. Text fields are found by set-text action and index, so the
 * order of fields on each screen matters.
 */
package com.miretra.tenfour.ui.privacypolicy

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.createaccount.SignUpStand
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInFactor
import standin.StandInUser

/**
 * After sign-in: a user who has not accepted the terms signs in (password, then the code)
 * and gets the privacy policy; Accept records the acceptance at the server and opens the shell.
 * (Accept in the sign-up flow, which goes on to account creation, is on CreateAccountJobTest's path.)
 */
@RunWith(AppTestRunner::class)
class PrivacyPolicyJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val stand = SignUpStand(compose, standIn)

    @Before fun setUp() = stand.start()

    @After fun stop() = stand.stop()

    @Test
    fun afterSignIn_acceptRecordsAcceptanceAndOpensShell() {
        // The factor's id keys sentCodes, which is how the test later reads the code the server
        // sent.
        val factor = StandInFactor(type = "sms", status = "ACTIVE", phoneNumber = "5551234567")
        val user = stand.server.state.addUser(StandInUser(email = "terms@example.com", password = "Secret#123", factors = mutableListOf(factor)))
        // A stored e-mail without keep-me-logged-in sends the app's start to the login screen
        // rather than the shell.
        GlobalContext.get().get<PreferencesManager>().apply { userEmail = user.email; setKeepMeLoggedIn(false) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        stand.waitFor { stand.shown(stand.text(R.string.log_in)) }
        // Replacement clears any text already in the first field. The second field, the password,
        // is typed.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(user.email)
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(user.password)
        compose.onAllNodesWithText(stand.text(R.string.log_in)).onFirst().performClick()
        // Waits for both the code screen and the server's record of the sent code, since the code
        // can only be typed once it exists.
        stand.waitFor { stand.shown(stand.text(R.string.mfa_code_entry_title)) && stand.server.state.sentCodes[factor.id] != null }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(stand.server.state.sentCodes[factor.id]!!)
        compose.onNodeWithText(stand.text(R.string.verify_button)).performClick()

        stand.waitFor { stand.shown(stand.text(R.string.accept)) }
        // Nothing is recorded before Accept, so any acceptance seen later comes from the tap.
        assertEquals(null, stand.server.state.acceptances[user.id])
        compose.onNodeWithText(stand.text(R.string.accept)).performClick()
        stand.waitFor { stand.server.state.acceptances[user.id].orEmpty().isNotEmpty() }
        // single() fails on zero or several records, so one tap must record exactly one
        // acceptance.
        val accepted = stand.server.state.acceptances[user.id]!!.single()
        assertEquals("BACK_OFF_TERMS_AND_CONDITIONS" to "v1", accepted.documentName to accepted.documentVersion)
        // The shell opens once the server's answer is in.
        stand.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        // Only the shell's start is checked; nextStartedActivity also removes it from the queue.
        assertEquals(BottomNavActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
