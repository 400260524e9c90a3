package com.miretra.tenfour.ui.createaccount

import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.addpaymentmethod.view.AddPaymentActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import standin.StandInUser

/**
 * From MainActivity's welcome screen, Get started → privacy policy Accept → the account
 * form; the stand-in server's duplicate e-mail, common password, phone in use and bad referral
 * code answers each show their message; then the account is registered, the login-preference
 * choice is kept, the success screen shows, and Get started signs the new user in; where the
 * sign-in policy asks no MFA enrolment, the add-payment flow opens (onboarding) in place of the app.
 */
@RunWith(AppTestRunner::class)
class CreateAccountJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val stand = SignUpStand(compose, standIn)

    @Before fun setUp() = stand.start()

    @After fun stop() = stand.stop()

    private fun field(tag: String, value: String) = stand.field(tag, value)

    private fun submit() = stand.submit()

    @Test
    fun welcome_privacy_form_serverRefusals_register_loginPref_success_signIn_addPayment() {
        stand.server.state.addUser(StandInUser(email = "taken@example.com", password = "Taken#123", phone = "5550001111"))
        val activity = stand.openForm()

        field("firstName", "Jo")
        field("lastName", "Driver")
        field("email", "taken@example.com")
        field("phoneNumber", "5550001111")
        field("password", "Password1")
        field("confirmPassword", "Password1")
        field("inviteCode", "NOSUCHCODE")
        submit()
        stand.waitFor { stand.shown("Email already exists") }

        field("email", "new.driver@example.com")
        submit()
        stand.waitFor { stand.shown(stand.text(R.string.password_simple)) }
        compose.onNodeWithText(stand.text(R.string.ok)).performClick()

        field("password", "Haul9Load")
        field("confirmPassword", "Haul9Load")
        submit()
        stand.waitFor { stand.shown(stand.text(R.string.phone_no_exists)) }

        field("phoneNumber", "5550002222")
        submit()
        stand.waitFor { stand.shown(stand.text(R.string.invalid_code)) }
        compose.onNodeWithText(stand.text(R.string.ok)).performClick()
        assertTrue(stand.server.state.user("new.driver@example.com") == null)

        submit()
        stand.keepSignedIn()
        val user = stand.server.state.user("new.driver@example.com")
        assertNotNull(user)
        assertEquals("5550002222", user!!.phone)
        assertTrue(GlobalContext.get().get<PreferencesManager>().keepMeLoggedIn)

        val payment = stand.getStartedWithoutMfa(activity)
        assertEquals(AddPaymentActivity::class.java.name, payment.component?.className)
        assertTrue(payment.getBooleanExtra("onboarding", false))
        assertTrue(activity.isFinishing)
    }
}
