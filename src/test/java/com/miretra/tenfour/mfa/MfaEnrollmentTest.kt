package com.miretra.tenfour.mfa

import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import android.content.Context
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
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
import standin.StandInUser

/**
 * A user with no factor signs in, picks "Text message" on the enrolment screen; with no
 * stored number the enrolment asks for one, and after the activation code the new number is saved
 * to the profile and the signed-in shell opens.
 */
@RunWith(AppTestRunner::class)
class MfaEnrollmentTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    /**
     * Waits on the same compose rule, so its checks see the nodes of the activity built in the
     * test.
     */
    private val screen = ScreenWaits(compose)

    @Test
    fun enrolSmsWithNewNumber_activateWithCode_savesNumberAndOpensShell() {
        val user = server.state.addUser(StandInUser(email = "enrol@example.com", password = "Secret#123"))
        server.state.acceptances[user.id] = mutableListOf(StandInAcceptance("BACK_OFF_TERMS_AND_CONDITIONS", "v1", "2026-01-01"))
        GlobalContext.get().get<PreferencesManager>().apply { userEmail = user.email; setKeepMeLoggedIn(false) }

        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen.waitFor { screen.shown(context.getString(R.string.log_in)) }
        // Text fields are told apart only by order: the first set-text node is the email field,
        // the second the password field.
        compose.onAllNodes(hasSetTextAction())[0].performTextReplacement(user.email)
        compose.onAllNodes(hasSetTextAction())[1].performTextReplacement(user.password)
        // Several nodes can carry the log-in text; the first of them is clicked.
        compose.onAllNodesWithText(context.getString(R.string.log_in)).onFirst().performClick()

        // The SMS option must be shown as well as the title before it can be clicked.
        screen.waitFor { screen.shown(context.getString(R.string.mfa_auth_landing_title)) && screen.shown(context.getString(R.string.sms_factor_name)) }
        compose.onNodeWithText(context.getString(R.string.sms_factor_name)).performClick()
        // Next sits below the fold of Robolectric's small screen: its click action is run directly.
        compose.onNodeWithText(context.getString(R.string.next_button)).assertIsEnabled().performSemanticsAction(SemanticsActions.OnClick)

        screen.waitFor { screen.shown(context.getString(R.string.mfa_phone_no_landing_title)) }
        val continueButton = compose.onNodeWithText(context.getString(R.string.continue_button))
        compose.onNode(hasSetTextAction()).performTextInput("555123")
        // Six digits leave Continue disabled; the next four make ten digits, "5551234567", and
        // enable it.
        continueButton.assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("4567")
        continueButton.assertIsEnabled().performClick()

        // The code must be in the server's map before it can be typed, so the wait also covers the
        // send.
        screen.waitFor { screen.shown(context.getString(R.string.mfa_code_entry_title)) && server.state.sentCodes.isNotEmpty() }
        // single() also asserts that enrolment created exactly one factor.
        val factor = user.factors.single()
        assertEquals("5551234567", factor.phoneNumber)
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(server.state.sentCodes[factor.id]!!)
        compose.onNodeWithText(context.getString(R.string.verify_button)).performClick()

        // Waits with a peek, then pops the intent to check that it targets the shell.
        screen.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        assertEquals(BottomNavActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertEquals("ACTIVE", factor.status)
        // The profile phone shows that the new number was saved to the user, not only to the
        // factor.
        assertEquals("5551234567", user.phone)
    }
}
