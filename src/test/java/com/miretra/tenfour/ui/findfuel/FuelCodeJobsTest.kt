/*
 * Gets a fuel code for Prairie Fuel Stop through the confirm sheet, each test from the app's start
 * in its own shell. Tests set up the account through the shell (driver, card) and read the outcome
 * from the server's state, its fuelCodes and paymentTokens, and from the stored prefs. Hold texts
 * are built by hold(), the temporary_hold string formatted with an amount, so the checks follow
 * the resource's wording.
 */
package com.miretra.tenfour.ui.findfuel

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.addpaymentmethod.view.AddPaymentActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Getting a fuel code from the app's start: the confirm sheet, pre-auth, no card, custom gallons, another card. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w412dp-h915dp")
class FuelCodeJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell = ShellStand(compose, standIn)

    private fun tap(text: String) = compose.tap(text)

    private fun hold(amount: String) = shell.text(R.string.temporary_hold).format(amount)

    @Test
    fun getFuelCode() {
        shell.driver()
        shell.card("4242")
        shell.confirmSheet(compose)
        // $769.80 is the default 200 gal at a $3.849 retail price, shown rounded as $3.85: 200 ×
        // 3.849 = 769.80.
        for (shown in listOf("Prairie Fuel Stop", "\$3.85", "\$3.53/gal", "50 gal", "200 gal", "300 gal", "Custom", "4242", hold("\$769.80")))
            shell.waitFor(shown)
        tap(shell.text(R.string.confirm_payment))
        // The pre-auth dialog: "don't ask again", then OK sends the request.
        shell.waitFor("\$769.80")
        // onNode needs exactly one match, so the "don't ask again" box is the only toggleable node
        // in the dialog.
        compose.onNode(isToggleable()).performClick()
        tap("OK")
        shell.waitFor(shell.text(R.string.pay_at_pump).uppercase())
        val code = standIn.server.state.fuelCodes.single()
        shell.waitFor(code.code.toString())
        assertEquals(200 * 3.849, code.amount, 0.01)
        assertFalse(shell.prefs.getPreAuthPromptEnabled())
    }

    @Test
    fun noCardOnFileThenAddOne() {
        // No driver() or card() call here, so the sheet finds no card on file and offers the
        // payment setup.
        val activity = shell.atPrairieFuelStop(compose)
        shell.waitFor(shell.text(R.string.get_fuel_code))
        tap(shell.text(R.string.get_fuel_code))
        shell.waitFor(shell.text(R.string.add_payment_method_setup_button))
        tap(shell.text(R.string.add_payment))
        // peek leaves the start queued, so nextStartedActivity below still returns it.
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val add = shadowOf(activity).nextStartedActivity
        assertEquals(AddPaymentActivity::class.java.name, add.component?.className)
        assertTrue(add.getBooleanExtra("fuelcode", false))
        // What the add-payment screen leaves behind: the card on file and the flag it stores.
        shell.card("5151")
        shell.prefs.setHasPaymentMethod(true)
        // After the resume the sheet shows the hold and the new card's last digits.
        activity.pauseAndResume(compose)
        shell.waitFor(hold("\$769.80"))
        shell.waitFor("5151")
    }

    @Test
    fun customGallons() {
        shell.driver()
        shell.card()
        shell.confirmSheet(compose)
        tap("Custom")
        shell.waitFor(shell.text(R.string.set_fuel_amount))
        val field = compose.onNode(hasSetTextAction())
        val setAmount = compose.onNode(hasText(shell.text(R.string.set_amount)) and hasClickAction())
        // The allowed range is 50 to 300 gal: 400 is over it (error_range_1), 10 under it
        // (error_range_2), and the under-range error replaces the over-range one.
        field.performTextReplacement("400")
        shell.waitFor(shell.text(R.string.error_range_1))
        // More digits than a number holds: over the range too
        field.performTextReplacement("99999999999")
        shell.waitFor(shell.text(R.string.error_range_1))
        setAmount.assertIsNotEnabled()
        field.performTextReplacement("10")
        shell.waitFor(shell.text(R.string.error_range_2))
        assertFalse(shell.shown(shell.text(R.string.error_range_1)))
        setAmount.assertIsNotEnabled()
        // Empty and non-numeric entries show the plain range hint rather than an error, and still
        // keep Set amount disabled.
        for (nothing in listOf("", "abc")) {
            field.performTextReplacement(nothing)
            shell.waitFor(shell.text(R.string.gallons_range))
            setAmount.assertIsNotEnabled()
        }
        field.performTextReplacement("120")
        setAmount.assertIsEnabled()
        tap(shell.text(R.string.set_amount))
        // 120 gal × $3.849 = $461.88, and the chosen gallons appear as "120 gal".
        shell.waitFor(hold("\$461.88"))
        shell.waitFor("120 gal")
    }

    @Test
    fun changeCardThenPaymentFails() {
        shell.driver()
        shell.card("4242")
        val other = shell.card("1881")
        // With the prompt off, Confirm sends the request without the pre-auth dialog.
        shell.prefs.setPreAuthPromptEnabled(false)
        shell.confirmSheet(compose)
        shell.waitFor("4242")
        tap(shell.text(R.string.change_payment))
        shell.waitFor(shell.text(R.string.more_payment_methods))
        shell.waitFor("**** 4242")
        tap("**** 1881")
        // The chosen card is shown with bullet dots, where the list of methods uses asterisks.
        shell.waitFor("\u2022\u2022\u2022\u2022 1881")
        // The card is gone from the account meanwhile: the request for it fails with 412.
        standIn.server.state.paymentTokens.remove(other)
        tap(shell.text(R.string.confirm_payment))
        shell.waitFor(shell.text(R.string.payment_failed))
        shell.waitFor(shell.text(R.string.process_payment))
        // The failed request leaves no fuel code on the server.
        assertTrue(standIn.server.state.fuelCodes.isEmpty())
    }
}
