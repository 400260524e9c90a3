package com.miretra.tenfour.ui.addpaymentmethod

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import com.cardinalcommerce.cardinalmobilesdk.Cardinal
import com.cardinalcommerce.cardinalmobilesdk.models.CardinalActionCode
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.base.RemoteConfigHelper
import com.miretra.tenfour.ui.addpaymentmethod.view.AddPaymentActivity
import com.miretra.tenfour.ui.addpaymentmethod.view.ManagePaymentActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.createaccount.SignUpStand
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.FormBody
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowWebView
import standin.StandInPaymentToken
import standin.WebPayStandIn

/**
 * Adding a card from each entry: sign-up (Fiserv with 3-D Secure), More (FirstMile over STOMP),
 * the fuel-code setup sheet (FirstMile read from the page; the iframe variant), each up to the
 * "payment added" screen and its close. Robolectric's WebView loads nothing, so the test plays the
 * page: it posts the form to the stand-in's WebPAY and hands the page's result to the app's client.
 */
@RunWith(AppTestRunner::class)
@Config(shadows = [AddCardJobTest.LoadedWebViews::class])
// In job order.
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class AddCardJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell = ShellStand(compose, standIn)
    private val expiry = YearMonth.now().plusYears(2)
    private var attempt = 0

    /** Keeps each WebView the app loads a page in. */
    @Implements(WebView::class)
    class LoadedWebViews : ShadowWebView() {
        @RealObject private lateinit var real: WebView

        @Implementation
        override fun loadUrl(url: String?) {
            super.loadUrl(url)
            loaded += real
        }

        companion object { val loaded = CopyOnWriteArrayList<WebView>() }
    }

    @After fun stop() {
        AppWideSupport.clearRemoteValues()
        Cardinal.nextActionCode = CardinalActionCode.SUCCESS
    }

    /** The shell from the app's start, with these remote-config values fetched as the app does. */
    private fun startShell(values: Map<String, Any>?): BottomNavActivity {
        val activity = shell.start()
        if (values != null) {
            AppWideSupport.remoteValues(values)
            RemoteConfigHelper(shell.context).fetchFirebaseRemoteConfig()
            fun on(key: String) = values[key] == "true"
            shell.waitFor {
                shell.prefs.getUseFiserv() == on("use_fiserv") && shell.prefs.getUseIFrameWebViewForFirstMile() == on("use_iframe_for_first_mile") &&
                    shell.prefs.getWebSocketForPaymentMethod() == on("use_websocket_for_payment_method")
            }
        }
        // Off the start tab, whose search field is no part of these forms.
        compose.onNode(isSelectable() and hasText("More")).performClick()
        return activity
    }

    private fun startAdd(extra: String?): AddPaymentActivity {
        val intent = Intent(shell.context, AddPaymentActivity::class.java)
        extra?.let { intent.putExtra(it, true) }
        return Robolectric.buildActivity(AddPaymentActivity::class.java, intent).setup().get()
    }

    private fun field(index: Int) = compose.onAllNodes(hasSetTextAction())[index]

    /** Types one character at a time, as a keyboard does. */
    private fun type(index: Int, text: String) = text.forEach { field(index).performTextInput(it.toString()) }

    /** Clicks by the node's click action: the shell's bottom bar may lie over a button in the small Robolectric screen. */
    private fun click(text: String) = compose.onAllNodesWithText(text).onLast().performSemanticsAction(SemanticsActions.OnClick)

    /** Both forms in the same order: name, card, expiry, CVV, street, street 2, city, (state,) ZIP. */
    private fun fillForm(card: String) {
        type(0, "Dana Reyes")
        type(1, card)
        type(2, expiry.format(DateTimeFormatter.ofPattern("MMyy")))
        type(3, "123")
        type(4, "1 Main St")
        type(6, "Austin")
        // The state field is read-only: it opens the list of states.
        compose.onNode(SemanticsMatcher.keyIsDefined(SemanticsProperties.EditableText) and !hasSetTextAction()).performScrollTo().performClick()
        click("Alabama")
        type(7, "78701")
    }

    private fun retype(card: String) {
        type(1, card)
        type(2, expiry.format(DateTimeFormatter.ofPattern("MMyy")))
    }

    /** The page's part: posts the form to WebPAY and returns its reason_value as the page script gives it ("null" when none). */
    private fun postWebPay(card: String): String {
        val form = FormBody.Builder().add("cdata1", shell.prefs.getUserId()!!).add("ccname", "Dana Reyes").add("ccnum", card)
            .add("expmon", expiry.format(DateTimeFormatter.ofPattern("MM"))).add("expyear", expiry.year.toString()).add("cvv2", "123")
            .add("ci_billaddr1", "1 Main St").add("ci_billcity", "Austin").add("ci_billstate", "AL").add("ci_billzip", "78701").build()
        val page = OkHttpClient().newCall(Request.Builder().url(shell.server.url + WebPayStandIn.PATH).post(form).build()).execute().body!!.string()
        return Regex("id=\"reason_value\">(.*?)</div>").find(page)?.groupValues?.get(1)?.let(JSONObject::quote) ?: "null"
    }

    /** The page's part in the WebView: the result page has loaded and the app's script reads it. */
    private fun pageFinished(webView: WebView, scriptResult: String) {
        val url = shell.server.url + WebPayStandIn.PATH
        webView.loadUrl(url)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        shadowOf(webView).lastEvaluatedJavascriptCallback.onReceiveValue(scriptResult)
    }

    private fun cardsOf(last4: String) = shell.server.state.paymentTokens.count { it.userId == shell.user.id && it.last4 == last4 }

    @Test
    fun j1_signUp_fiservWithChallenge_errorDialogThenAdded_closeOpensShell() {
        // From the welcome's Get started to the success screen's, where no MFA enrolment is asked.
        val signUp = SignUpStand(compose, standIn).apply { start(mapOf("use_fiserv" to "true")) }
        shell.waitFor { shell.prefs.getUseFiserv() }
        val main = signUp.openForm()
        mapOf("firstName" to "Dana", "lastName" to "Reyes", "email" to "dana@example.com", "phoneNumber" to "5125550147",
            "password" to "Haul9Load", "confirmPassword" to "Haul9Load").forEach(signUp::field)
        signUp.submit()
        signUp.keepSignedIn()
        shell.user = shell.server.state.user("dana@example.com")!!
        shell.server.state.threeDSChallengeRequired = true
        val activity = Robolectric.buildActivity(AddPaymentActivity::class.java, signUp.getStartedWithoutMfa(main)).setup().get()
        shell.waitFor("MM/YY")
        // Typed a character at a time: all 16 digits, and the expiry as MMYY.
        fillForm("4111111111111111")
        assertTrue(shell.shown("4111 1111 1111 1111") && shell.shown(expiry.format(DateTimeFormatter.ofPattern("MM / yy"))))
        // A digit taken off the card number turns Submit off until it is typed again.
        field(1).performTextReplacement("4111 1111 1111 111")
        compose.onAllNodesWithText(shell.text(R.string.submit_button)).onLast().assertIsNotEnabled()
        type(1, "1")
        compose.onAllNodesWithText(shell.text(R.string.submit_button)).onLast().assertIsEnabled()
        Cardinal.nextActionCode = CardinalActionCode.FAILURE
        click(shell.text(R.string.submit_button))
        shell.waitFor("Could not add payment")
        assertTrue(shell.shown(shell.text(R.string.email_us)))
        click(shell.text(R.string.ok))

        // OK clears the card and expiry for another try; the challenge passes this time.
        Cardinal.nextActionCode = CardinalActionCode.SUCCESS
        retype("4111111111111111")
        click(shell.text(R.string.submit_button))
        shell.waitFor(shell.text(R.string.setup_payment_finish_setup_btn))
        assertEquals(1, cardsOf("1111"))

        click(shell.text(R.string.setup_payment_finish_setup_btn))
        assertEquals(BottomNavActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun j4_more_firstMileOverStomp_twoDeclinesThenAdded_closeOpensCardList() {
        shell.driver()
        shell.server.state.paymentTokens += StandInPaymentToken(shell.server.state.nextId(), shell.user.id, "4444", "Mastercard", isDefault = true)
        val home = startShell(null)
        compose.onAllNodesWithText(shell.text(R.string.more_payment_methods)).onFirst().performClick()
        shell.waitFor("**** 4444")
        compose.onNode(hasClickAction() and hasAnyDescendant(hasText(shell.text(R.string.add_payment))), useUnmergedTree = true)
            .performSemanticsAction(SemanticsActions.OnClick)
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(AddPaymentActivity::class.java.name, intent.component?.className)
        assertFalse(home.isFinishing)
        val activity = Robolectric.buildActivity(AddPaymentActivity::class.java, intent).setup().get()

        // Two declines in a row each show the failure (the second status is the same as the
        // first); "Try again" keeps all but the card and expiry.
        val topic = "/topic/firstmile/" + shell.user.id
        shell.waitFor("Card number")
        fillForm("4111111111111112")
        for (card in listOf("4111111111111112", "4111111111111112", "5555555555554444")) {
            if (attempt++ > 0) retype(card)
            click(shell.text(R.string.submit_button))
            shell.waitFor { shell.server.notifier.subscriberCount(topic) > 0 }
            postWebPay(card)
            if (card.endsWith("4444")) break
            shell.waitFor(shell.text(R.string.payment_failed))
            click(shell.text(R.string.try_again))
            shell.waitFor { !shell.shown(shell.text(R.string.payment_failed)) }
        }
        shell.waitFor(shell.text(R.string.setup_payment_finish_setup_btn))
        assertEquals(2, cardsOf("4444"))

        click(shell.text(R.string.setup_payment_finish_setup_btn))
        val list = shadowOf(activity).nextStartedActivity
        assertEquals(ManagePaymentActivity::class.java.name, list.component?.className)
        assertEquals("manage_payment_method_list_screen", list.getStringExtra("initialPage"))
        assertTrue(activity.isFinishing)
        // The list there tells of the added card and offers it as the default.
        Robolectric.buildActivity(ManagePaymentActivity::class.java, list).setup()
        shell.waitFor {
            shell.shown(shell.text(R.string.card_default_dialog_title)) &&
                compose.onAllNodesWithText(shell.text(R.string.payment_method_added)).fetchSemanticsNodes().size == 2
        }
        click(shell.text(R.string.button_yes))
        shell.waitFor { shell.server.state.paymentTokens.last().isDefault }
    }

    @Test
    fun j2_fuelCode_firstMileReadFromPage_declineThenAdded_closeReturnsToCode() {
        startShell(mapOf("use_websocket_for_payment_method" to "false"))
        val activity = startAdd("fuelcode")
        shell.waitFor("Card number")
        fillForm("4111111111111112")
        click(shell.text(R.string.submit_button))
        val webView = LoadedWebViews.loaded.last()
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(shell.server.url + WebPayStandIn.PATH + "?formid="))
        pageFinished(webView, postWebPay("4111111111111112"))
        shell.waitFor(shell.text(R.string.payment_failed))
        click(shell.text(R.string.try_again))

        retype("4111111111111111")
        click(shell.text(R.string.submit_button))
        pageFinished(webView, postWebPay("4111111111111111"))
        shell.waitFor(shell.text(R.string.setup_payment_finish_setup_btn))
        assertEquals(1, cardsOf("1111"))
        click(shell.text(R.string.setup_payment_finish_setup_btn))
        shell.idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun j3_iframeVariant_pageShownAndReadThenAdded() {
        startShell(mapOf("use_iframe_for_first_mile" to "true"))
        val activity = startAdd("fuelcode")
        shell.waitFor { webViewIn(activity.window.decorView) != null }
        val webView = webViewIn(activity.window.decorView)!!
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith(shell.server.url + WebPayStandIn.PATH + "?formid="))
        pageFinished(webView, postWebPay("4111111111111111"))
        shell.waitFor(shell.text(R.string.setup_payment_finish_setup_btn))
        assertEquals(1, cardsOf("1111"))
    }

    private fun webViewIn(view: View): WebView? = when (view) {
        is WebView -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { webViewIn(view.getChildAt(it)) }
        else -> null
    }
}
