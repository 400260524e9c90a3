package com.miretra.tenfour.ui.findfuel

import android.os.Looper
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.filter
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModelProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.findfuel.data.FuelCode
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.utils.toTimeFormat
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The active fuel code from the app's start: view and countdown, resume check, cancel, expiry, used at the pump; the rules. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w412dp-h915dp")
class FuelCodeActiveTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell = ShellStand(compose, standIn)

    private val state get() = standIn.server.state

    /** A code for Prairie Fuel Stop (pre-auth prompt off), its sheet open. */
    private fun code(): Pair<BottomNavActivity, Int> {
        shell.driver()
        shell.card("4242")
        shell.prefs.setPreAuthPromptEnabled(false)
        val activity = shell.confirmSheet(compose)
        shell.waitFor("4242")
        compose.tap(shell.text(R.string.confirm_payment))
        shell.waitFor { state.fuelCodes.isNotEmpty() }
        val code = state.fuelCodes.single().code
        shell.waitFor(code.toString())
        return activity to code
    }

    private fun advance(seconds: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds))

    /** A code that was cleared raises no expiry dialog while time passes. */
    private fun noExpiryDialog() {
        advance(3)
        compose.waitForIdle()
        assertFalse(shell.shown(shell.text(R.string.code_expired)))
    }

    @Test
    fun viewCodeCountdownAndReopen() {
        val (_, code) = code()
        for (shown in listOf("PAY AT PUMP", shell.text(R.string.code_expire) + "29 min", shell.text(R.string.price_locked_in) + "\$3.53/gal"))
            shell.waitFor(shown)
        advance(180)
        shell.waitFor(shell.text(R.string.code_expire) + "26 min")
        close()
        // The station detail offers the active code instead of "Get fuel code"; a tap opens it again.
        shell.waitFor(code.toString())
        assertFalse(shell.shown(shell.text(R.string.get_fuel_code)))
        compose.tap(code.toString())
        shell.waitFor(shell.text(R.string.code_expire))
        // The dashboard's card shows the code with its station while it is live; a tap opens it.
        close()
        compose.onNode(isSelectable() and hasText("Dashboard")).performClick()
        shell.waitFor { shell.shown(code.toString()) && shell.shown("Prairie Fuel Stop") && !shell.shown(shell.text(R.string.code_expire)) }
        compose.tap(code.toString())
        shell.waitFor(shell.text(R.string.code_expire))
    }

    private fun close() {
        compose.onAllNodesWithContentDescription("check").filter(hasClickAction()).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor { !shell.shown(shell.text(R.string.code_expire)) }
    }

    @Test
    fun resumeChecksTheStoredCode() {
        val (activity, code) = code()
        state.fuelCodes.single().status = "Cancelled"
        val checks = standIn.server.received.size
        activity.pauseAndResume(compose)
        shell.waitFor { shell.prefs.getFuelCode().code == 0 }
        assertTrue(standIn.server.received.drop(checks).any { it.path!!.contains("fuelcode/valid") && it.body.clone().readUtf8().contains("$code") })
        // The code's sheet closes with it.
        shell.waitFor { !shell.shown(shell.text(R.string.code_expire)) }
        noExpiryDialog()
    }

    @Test
    fun cancelTheCode() {
        code()
        compose.tap(shell.text(R.string.cancel_transaction))
        shell.waitFor(shell.text(R.string.transaction_canceled))
        assertEquals("Cancelled", state.fuelCodes.single().status)
        assertEquals(0, shell.prefs.getFuelCode().code)
        noExpiryDialog()
    }

    @Test
    fun expiryThenRequestNewCode() {
        state.fuelCodeLifetimeSeconds = 4
        code()
        shell.waitAsTimePasses { shell.shown(shell.text(R.string.code_expired)) }
        compose.tap(shell.text(R.string.request_new_code))
        shell.waitFor(shell.text(R.string.temporary_hold).take(20))
        shell.waitFor("Prairie Fuel Stop")
        assertEquals(0, shell.prefs.getFuelCode().code)
    }

    @Test
    fun usedAtThePump() {
        val (_, code) = code()
        standIn.server.markFuelCodeUsed(code)
        shell.waitFor { shell.prefs.getFuelCode().code == 0 && !shell.shown(shell.text(R.string.code_expire)) }
        noExpiryDialog()
    }

    /** Gallon range, hold amount, expiry time and the pre-auth choice. */
    @Test
    fun rules() {
        shell.driver()
        shell.card()
        val activity = shell.atPrairieFuelStop(compose)
        val vm = ViewModelProvider(activity)[FindFuelScreenViewModel::class.java]
        val site = vm.selectedClusterItem!!
        for ((entry, error) in listOf("49" to 2, "50" to 0, "300" to 0, "301" to 1, "1,000" to 1)) {
            vm.validateCustomGallons(entry)
            assertEquals(entry, error, if (vm.gallonsAboveMaxError.value) 1 else if (vm.gallonsBelowMinError.value) 2 else 0)
            assertEquals(entry, error == 0, vm.enableSetAmountBtn.value)
        }
        // Hold: gallons x retail price, the custom amount when the custom entry is chosen.
        vm.onGallonSelection(0, 50)
        assertEquals("\$192.45", vm.preAuthAmountToDisplay.value)
        assertEquals("\$192.45", vm.getPreAuthDisplayPrice())
        vm.onCustomGallonSelection(3)
        vm.validateCustomGallons("120")
        vm.setAmountClick()
        assertEquals("\$461.88", vm.getPreAuthDisplayPrice())
        // Expiry: a code counts while its expiry (seconds) is ahead; a past one raises the dialog.
        val now = (System.currentTimeMillis() / 1000).toInt()
        shell.prefs.setFuelCode(FuelCode(123456, now + 60, site.locationId))
        vm.checkFuelCodeExpired(site)
        assertTrue(vm.fuelCodeAvailable.value)
        shell.prefs.setFuelCode(FuelCode(123456, now - 1, site.locationId))
        vm.checkFuelCodeExpired(site)
        assertFalse(vm.fuelCodeAvailable.value)
        vm.checkForValidFuelCode()
        assertTrue(vm.showExpiryDlg.value)
        // A cleared code raises none, also when the shell starts the timer again for it.
        vm.onDismissExpiry()
        vm.startTimer()
        assertFalse(vm.showExpiryDlg.value)
        assertEquals(listOf("1 hr 2 min", "2 min", "1 min 15 sec", "59 sec"), listOf(3720, 150, 75, 59).map { it.toTimeFormat() })
        // Pre-auth: asked first while enabled; once turned off the request goes straight out.
        shell.prefs.setFuelCode(FuelCode())
        vm.confirmPaymentClick(state.paymentTokens.single().tokenId, site)
        assertTrue(vm.showPreAuthPrompt.value)
        assertTrue(state.fuelCodes.isEmpty())
        vm.dismissPreAuthDialog()
        shell.prefs.setPreAuthPromptEnabled(false)
        vm.confirmPaymentClick(state.paymentTokens.single().tokenId, site)
        shell.waitFor { state.fuelCodes.isNotEmpty() }
        assertFalse(vm.showPreAuthPrompt.value)
    }
}
