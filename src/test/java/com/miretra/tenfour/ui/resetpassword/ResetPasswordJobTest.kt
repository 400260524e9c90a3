/*
 * Walks from the login screen to password reset and checks both of the server's answers. An
 * unknown address gives an error and no mail, while a known one gives a success message and a
 * reset mail in the server's log. A second test drives ResetPasswordViewModel straight from Koin:
 * for each input it sets email and calls validateEmail, then reads enableResetButton. ScreenWaits
 * supplies the waits between screens.
 */
package com.miretra.tenfour.ui.resetpassword

import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import standin.StandInUser

/** Reset password from the login screen, against the stand-in backend. */
@RunWith(AppTestRunner::class)
class ResetPasswordJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    /**
     * A getter, so each use reads the server from the rule while the rule is applied, not at
     * construction.
     */
    private val server get() = standIn.server
    private val context get() = ApplicationProvider.getApplicationContext<android.content.Context>()

    private val screen = ScreenWaits(compose)

    @Test
    fun unknownEmailShowsAnErrorAndAKnownOneGetsTheResetEmail() {
        server.state.addUser(StandInUser(email = "dana@example.com", password = "Diesel#2024"))
        Robolectric.buildActivity(MainActivity::class.java).setup()
        screen.waitFor("Log in")
        // Clicking it has to bring up the login form, which is recognised by its forgot-password
        // link.
        compose.onNodeWithText("Log in").performClick()
        screen.waitFor(context.getString(R.string.login_forgot))
        compose.onNodeWithText(context.getString(R.string.login_forgot)).performClick()
        screen.waitFor(context.getString(R.string.password_reset_instructions))

        // onNode fails if the screen has more than one text field, so this one must be the e-mail
        // field.
        val email = compose.onNode(hasSetTextAction())
        val button = compose.onNodeWithText(context.getString(R.string.reset_password))
        // No account with this address: the server answers 404 and the screen shows an error.
        email.performTextInput("nobody@example.com")
        // The typed address is well formed, so the button is enabled and the request actually goes
        // to the server.
        button.assertIsEnabled().performClick()
        screen.waitFor(context.getString(R.string.invalid_email))
        compose.onNodeWithText(context.getString(R.string.email_sent_success)).assertDoesNotExist()

        // Editing the address clears the earlier error before any new request.
        email.performTextReplacement("dana@example.com")
        compose.onNodeWithText(context.getString(R.string.invalid_email)).assertDoesNotExist()
        button.performClick()
        screen.waitFor(context.getString(R.string.email_sent_success))
        // The log is checked both ways: a mail to the known address, and no entry at all naming
        // the unknown one.
        assertTrue(server.state.log.contains("reset e-mail to dana@example.com"))
        assertFalse(server.state.log.any { it.contains("nobody@example.com") })
    }

    @Test
    fun resetButtonNeedsAWellFormedEmail() {
        val vm = GlobalContext.get().get<ResetPasswordViewModel>()
        // Empty, no @, a domain without a dot, and a full address: only the last enables the
        // button. The input doubles as the failure message.
        for ((input, enabled) in listOf("" to false, "dana" to false, "dana@example" to false, "dana@example.com" to true)) {
            // The value is set first and validateEmail then runs; the flag is read only after that
            // call.
            vm.email.value = input
            vm.validateEmail()
            assertEquals(input, enabled, vm.enableResetButton.value)
        }
    }
}
