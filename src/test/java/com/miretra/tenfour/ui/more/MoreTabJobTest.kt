/*
 * Drives the More tab from the app's launch. Each test reaches the tab through ShellStand, taps
 * rows, and then checks either the screen that follows or the intent the tab hands to Android.
 * Started activities are read off Robolectric's shadow of the BottomNavActivity, so openMore
 * empties that queue first and started() pops one intent per tap. A screen that a started intent
 * would show is built by hand with Robolectric.buildActivity, because Robolectric only records the
 * start.
 */
package com.miretra.tenfour.ui.more

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.view.children
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.login.viewmodel.LoginViewModel
import com.miretra.tenfour.ui.loyalty.LoyaltyRewardsDetailsActivity
import com.miretra.tenfour.ui.more.view.HowItWorksActivity
import com.miretra.tenfour.ui.webView.MoreWebViewActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sdk.pendo.io.Pendo

/** More tab flows, each from the app's start through the shell's More tab. */
// Names in order: a sign-out runs last, since the signed-out screens it leaves behind (Robolectric
// keeps the activities) go on running into the next test of the class.
@RunWith(AppTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class MoreTabJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    /**
     * Built on first use, inside a test body, so both rules above are already applied when
     * ShellStand receives them.
     */
    private val shell by lazy { ShellStand(compose, standIn) }
    /**
     * Set by openMore or by a test that starts the shell itself. Both started() and the sign-out
     * test read the intents it launches from its shadow.
     */
    private lateinit var activity: BottomNavActivity

    private fun text(id: Int) = shell.text(id)

    // A click through semantics: the list runs on under the bottom bar, where a scrolled-to row may sit.
    private fun tap(text: String) = compose.onAllNodesWithText(text).onFirst().performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /** The shell from the start, on the More tab once its header shows the user. */
    private fun openMore() {
        activity = shell.startOnMore()
        // Drops whatever the launch queued, so the next started() sees only the intent of its own
        // tap and not one left over from opening the shell.
        shadowOf(activity).clearNextStartedActivities()
    }

    /** Taps [text] on the More tab and returns the intent of the activity that it starts. */
    private fun started(text: String): Intent {
        tap(text)
        // Waits until the tap has queued an intent, then pops it. Popping removes it, so
        // consecutive calls each get their own intent rather than the first one again.
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Depth-first search for the first WebView in a view tree. A view that is a WebView returns
     * itself, a ViewGroup asks its children in order, and any other view gives null.
     */
    private fun webViewIn(view: View): WebView? =
        view as? WebView ?: (view as? ViewGroup)?.children?.firstNotNullOfOrNull(::webViewIn)

    @Test
    fun profileHeaderShowsTheUserFromTheServer() {
        activity = shell.start()
        shell.user.firstName = "Danielle" // changed at the server after the sign-in
        // The More tab opens only after the first name changed, so the header showing the new name
        // means it reflects the server's user as of this opening.
        compose.onNode(isSelectable() and hasText("More")).performClick()
        shell.waitFor("Danielle Reyes")
        assertTrue(shell.shown("dana@example.com"))
    }

    @Test
    fun signOutThenLoginReadsTheBiometricChoice() {
        openMore()
        // onNode fails if more than one toggleable node exists, so the biometrics switch must be
        // the only one on the tab. It is scrolled into view and clicked through semantics because
        // the list runs under the bottom bar.
        compose.onNode(isToggleable()).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)
        assertTrue(shell.prefs.biometricsEnabled)
        tap(text(R.string.more_logout))
        shell.waitFor(text(R.string.more_logout_warning))
        // The confirmation repeats the sign-out label; onLast takes the later node, the dialog's
        // button, over the row that opened it.
        compose.onAllNodesWithText(text(R.string.more_logout)).onLast().performClick()
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        // Robolectric only records the restart, so MainActivity is built from that intent to see
        // where it lands.
        val main = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        shell.waitFor(text(R.string.keep_logged_in))
        // The biometrics choice stored before sign-out has to reach the login screen's
        // LoginViewModel as a prompt.
        assertTrue(main.getViewModel<LoginViewModel>().promptForBiometrics.value)
    }

    @Test
    fun notificationSettingsAndContact() {
        openMore()
        // The notifications row opens the system's per-app notification settings, naming this
        // package in the extra.
        started(text(R.string.more_notifications)).let {
            assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, it.action)
            assertEquals(activity.packageName, it.getStringExtra(Settings.EXTRA_APP_PACKAGE))
        }
        // The call row starts an intent whose data is a tel: URI built from the support number in
        // preferences.
        assertEquals("tel:" + shell.prefs.getCustomerSupportNumber(), started(text(R.string.more_call_us)).data.toString())
        // The e-mail row's intent carries the mail intent under EXTRA_INTENT. single() fails
        // unless the mail goes to exactly one address, the support e-mail.
        val mail = started(text(R.string.more_email_us)).getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(shell.prefs.getCustomerSupportEmail(), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)!!.single())
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // Each of the user's name, phone, e-mail and carrier ID must appear in the body. The body
        // is the assertion message, so a failure shows what was sent.
        for (part in listOf("Dana Reyes", "5125550147", "dana@example.com", shell.prefs.getCarrierID()!!)) assertTrue(body, part in body)
        tap(text(R.string.more_share_feedback))
        // Feedback is checked through the last event Pendo recorded, not through a started
        // activity.
        assertEquals("10-4 | Android | More | Feedback", Pendo.trackedEvents.last().name)
    }

    @Test
    fun pagesFromMore() {
        openMore()
        // Three rows share one web-view screen and differ only in the screenTitle and webviewUrl
        // extras. Each pair maps a row label to the address resource it must pass.
        for ((label, url) in listOf(R.string.more_faqs to R.string.more_faqs_url, R.string.more_privacy_policy to R.string.privacy_policy_web_url, R.string.more_terms_of_use to R.string.terms_of_use_web_url)) {
            val page = started(text(label))
            assertEquals(MoreWebViewActivity::class.java.name, page.component?.className)
            assertEquals(text(label) to text(url), page.getStringExtra("screenTitle") to page.getStringExtra("webviewUrl"))
        }
        assertEquals(LoyaltyRewardsDetailsActivity::class.java.name, started(text(R.string.more_rewards)).component?.className)
        val howItWorks = started(text(R.string.more_how_it_works))
        assertEquals(HowItWorksActivity::class.java.name, howItWorks.component?.className)
        // How it Works is built from its intent to check that it renders its title.
        Robolectric.buildActivity(HowItWorksActivity::class.java, howItWorks).setup()
        shell.waitFor("How it Works")
        // The FAQ page: its title, and the web view loading its address.
        val faq = Robolectric.buildActivity(MoreWebViewActivity::class.java, started(text(R.string.more_faqs))).setup().get()
        // The FAQ page counts as ready once a node tagged privacy_title appears. Its web view is
        // then found by walking the window's views.
        shell.waitFor { shell.tagged("privacy_title") }
        // lastLoadedUrl on Robolectric's WebView shadow holds the address last given to the view
        // to load.
        assertEquals(text(R.string.more_faqs_url), shadowOf(webViewIn(faq.window.decorView)).lastLoadedUrl)
    }

    @Test
    fun paymentMethodsReachTheSetupScreen() {
        openMore()
        // Payment methods stays inside the shell, so the result is a shown screen and not a
        // started intent; started() is not used.
        tap(text(R.string.more_payment_methods))
        // A driver with no card gets the setup screen.
        shell.waitFor(text(R.string.add_payment_method_setup_button))
    }
}
