package com.miretra.tenfour.ui.onboarding

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.createaccount.SignUpStand
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel
import com.miretra.tenfour.ui.onboarding.view.OnboardingActivity
import com.plaid.link.Plaid
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.annotation.Config

/**
 * Job 12: OnboardingActivity opened at its gate (as UtilityMethods.openOnboardingScreen opens it):
 * the Plaid identity check runs through the Plaid stand-in and its outcome reaches
 * CreateAccountViewModel; "Create your 10-4 account now" opens the account form, "Log in" the login
 * screen, and the close icon finishes the activity.
 */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w412dp-h915dp") // a phone's height: the gate's buttons sit at its foot
class OnboardingJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val stand = SignUpStand(compose, standIn)

    @Before fun setUp() = stand.start()

    @After fun stop() = stand.stop()

    private fun gate() = Robolectric.buildActivity(
        OnboardingActivity::class.java,
        Intent(stand.context, OnboardingActivity::class.java).putExtra("start_screen", "onboarding_screen"),
    ).setup().also { stand.waitFor { stand.shown(stand.text(R.string.unlock_full_access)) } }

    @Test
    fun gate_plaidCheck_createAccount_logIn_close() {
        val first = gate()
        val activity = first.get()

        compose.onNodeWithText(stand.text(R.string.create_your_10_4_account_now)).performClick()
        stand.waitFor { stand.tagged("subTitle") }
        activity.onBackPressedDispatcher.onBackPressed()
        stand.waitFor { stand.shown(stand.text(R.string.unlock_full_access)) }
        compose.onNodeWithText(stand.text(R.string.log_in), substring = true).performClick()
        stand.waitFor { stand.shown(stand.text(R.string.login)) && !stand.shown(stand.text(R.string.unlock_full_access)) }

        // Identity check: nothing in the app obtains a Plaid link token yet (no endpoint), so the
        // test puts one where getPlaidLinkToken reads it, then raises the view model's flag.
        val vm = activity.getViewModel<CreateAccountViewModel>()
        CreateAccountViewModel::class.java.getDeclaredField("plaidLinkToken").apply { isAccessible = true }.set(vm, "link-standin-1")
        vm.showPlaidForVerification.value = true
        stand.waitFor { !vm.showPlaidForVerification.value }
        assertFalse(vm.showError.value)
        assertNotNull(Plaid.linkEventListener)

        first.pause().stop().destroy()
        val closing = gate().get()
        compose.onAllNodes(hasClickAction()).onFirst().performClick()
        stand.idle()
        assertTrue(closing.isFinishing)
    }
}
