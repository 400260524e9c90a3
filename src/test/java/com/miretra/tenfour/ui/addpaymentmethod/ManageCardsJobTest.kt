package com.miretra.tenfour.ui.addpaymentmethod

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.datamodel.response.tokenization.VerificationType
import com.miretra.tenfour.ui.addpaymentmethod.data.ErrorCodeDictionary
import com.miretra.tenfour.ui.addpaymentmethod.view.AddPaymentActivity
import com.miretra.tenfour.ui.addpaymentmethod.view.PaymentFormData
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import standin.StandInPaymentToken

/**
 * Managing cards from More → Payment methods (the list inside the shell's More tab), and the rules
 * the add-card jobs rest on.
 */
@RunWith(AppTestRunner::class)
class ManageCardsJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    /**
     * The shell helper wraps both rules, so it must be built from these two fields.
     */
    private val shell = ShellStand(compose, standIn)

    /**
     * single() also asserts that exactly one stored token is default, failing on none or on two.
     */
    private fun defaultCard() = shell.server.state.paymentTokens.single { it.isDefault }.last4

    /**
     * Each row's menu icon has this content description, and rows are indexed in list order, so
     * row 0 is the top card.
     */
    private fun menuOf(row: Int) = compose.onAllNodesWithContentDescription("My Icon")[row].performClick()

    /**
     * Removal takes three steps: the row's menu, its Remove entry, then the confirm button in the
     * warning dialog.
     */
    private fun remove(row: Int) {
        menuOf(row)
        compose.onNodeWithText(shell.text(R.string.remove)).performClick()
        shell.waitFor(shell.text(R.string.card_remove_warning_title))
        // onLast picks the matching node drawn last, which is the dialog's button.
        compose.onAllNodesWithText(shell.text(R.string.button_remove)).onLast().performClick()
    }

    private fun openPaymentMethods() = compose.onAllNodesWithText(shell.text(R.string.more_payment_methods)).onFirst().performClick()

    @Test
    fun listNewestFirst_autoDefault_makeDefault_remove_lastLeadsToSetup() {
        shell.driver()
        // The two tokens differ by 60,000 ms, so 2222 is the newer one, and neither is flagged
        // default.
        val now = System.currentTimeMillis()
        shell.server.state.paymentTokens += StandInPaymentToken(shell.server.state.nextId(), shell.user.id, "1111", "Visa", createdMillis = now - 60_000)
        shell.server.state.paymentTokens += StandInPaymentToken(shell.server.state.nextId(), shell.user.id, "2222", "Mastercard", createdMillis = now)
        val home = shell.start()
        compose.onNode(isSelectable() and hasText("More")).performClick()
        openPaymentMethods()

        // No card is flagged default: the newest is made default, and it is listed first.
        shell.waitFor { shell.shown(shell.text(R.string.cards_list_default)) && defaultCard() == "2222" }
        // Returns the top edge of a row's label in root coordinates; a smaller value means the row
        // sits higher on screen.
        val top = { last4: String -> compose.onNodeWithText("**** $last4").fetchSemanticsNode().boundsInRoot.top }
        assertTrue(top("2222") < top("1111"))
        // With the newest card listed first, row 1 is the 1111 card.
        menuOf(1)
        compose.onNodeWithText(shell.text(R.string.make_default)).performClick()
        shell.waitFor { defaultCard() == "1111" }

        // Row 0 is now 2222, which is no longer the default, so removing it leaves 1111 as the
        // only card.
        remove(0)
        shell.waitFor(shell.text(R.string.payment_method_removed))
        assertFalse(shell.shown("**** 2222"))
        assertEquals(listOf("1111"), shell.server.state.paymentTokens.map { it.last4 })

        // The list's back returns to More; the shell stays.
        compose.onNodeWithContentDescription("Back").performClick()
        // Seeing the More tab's rewards entry shows that back returned there.
        shell.waitFor(shell.text(R.string.more_rewards))
        assertFalse(home.isFinishing)

        openPaymentMethods()
        shell.waitFor("**** 1111")
        // Removing the last card replaces the list with the setup screen.
        remove(0)
        shell.waitFor(shell.text(R.string.add_payment_method_setup_button))
        assertTrue(shell.server.state.paymentTokens.isEmpty())

        // The setup screen's add opens the add-payment flow over the shell, and its back leaves the
        // setup screen, the shell kept.
        // By the click actions: the shell's bottom bar lies over the setup screen's buttons.
        compose.onNodeWithText(shell.text(R.string.add_payment_method_setup_button)).performSemanticsAction(SemanticsActions.OnClick)
        // nextStartedActivity consumes the started intent, so it is checked only once.
        assertEquals(AddPaymentActivity::class.java.name, shadowOf(home).nextStartedActivity.component?.className)
        // Every node's text contains the empty string, so these matchers keep only clickable nodes
        // with no text and no content description; the first of them is taken as the back button.
        compose.onAllNodes(hasClickAction() and !hasText("", substring = true) and !hasContentDescription("", substring = true)).onFirst()
            .performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor { !shell.shown(shell.text(R.string.add_payment_method_setup_button)) }
        assertFalse(home.isFinishing)
    }

    @Test
    fun rules_cardAndExpiryChecks_verificationTypes_errorMessages() {
        // driver() returns the user, whose id is also used for the access token and the form
        // below.
        val user = shell.driver()
        shell.prefs.setAccessToken("at-${user.id}-kept")
        val model = GlobalContext.get().get<PaymentManagementViewModel>()
        val inTwoYears = YearMonth.now().plusYears(2)
        val digits = DateTimeFormatter.ofPattern("MMyy")

        // Fiserv expiry: MMYY, month 01-12, not past, at most five years ahead.
        assertTrue(model.isDateValid(inTwoYears.format(digits)))
        // A valid check also stores the expiry in MM/yy form; "0427" would become "04/27".
        assertEquals(inTwoYears.format(DateTimeFormatter.ofPattern("MM/yy")), model.expiration.value)
        assertFalse(model.isDateValid("13" + inTwoYears.format(DateTimeFormatter.ofPattern("yy"))))
        assertFalse(model.isDateValid(YearMonth.now().minusMonths(1).format(digits)))
        // Six years ahead is past the five-year limit.
        assertFalse(model.isDateValid(YearMonth.now().plusYears(6).format(digits)))

        // FirstMile card check: 16 digits, or 15 beginning with 3; expiry month at most 12.
        model.validateCardNumber("4111111111111111")
        model.validateExpiration("13/" + inTwoYears.format(DateTimeFormatter.ofPattern("yy")))
        // validateForm derives the valid flags from the values set by the two calls above, so the
        // flags are read only after it.
        model.validateForm()
        assertTrue(model.cardNumberValid.value)
        assertFalse(model.expirationValid.value)
        // This number has 15 digits and begins with 3, so it passes.
        model.validateCardNumber("378282246310005")
        model.validateForm()
        assertTrue(model.cardNumberValid.value)
        // This number has 15 digits but begins with 4, so it fails.
        model.validateCardNumber("411111111111111")
        model.validateForm()
        assertFalse(model.cardNumberValid.value)

        // Verification types as the server names them; an unknown one needs nothing more.
        assertEquals(VerificationType.THREE_DS, VerificationType.fromApi("3ds"))
        assertEquals(VerificationType.USER_VERIFICATION, VerificationType.fromApi("USER_VERIFICATION"))
        assertEquals(VerificationType.NONE, VerificationType.fromApi(null))

        // A declined tokenization shows the dictionary's text for the server's code.
        val expired = YearMonth.now().minusMonths(1)
        // The arguments are, in order: user id, ZIP, state, city, street, an empty second street
        // line, CVV, year, month, name and card number; the expiry is last month's.
        model.addPaymentToFiserv(PaymentFormData(user.id, "78701", "TX", "Austin", "1 Main St", "", "123",
            expired.year.toString(), expired.format(DateTimeFormatter.ofPattern("MM")), "Dana Reyes", "4111111111111111"))
        // Tokenization reports back asynchronously, so the test polls until an error detail
        // appears.
        shell.waitFor { model.submitErrorDetail.value != null }
        assertEquals("54", model.submitErrorDetail.value!!.code)
        assertTrue(model.submitErrorDetail.value!!.message.contains("card expiration"))
        // A null code falls back to a message that contains AP99.
        assertTrue(ErrorCodeDictionary.messageForAddPaymentError(null).contains("AP99"))
    }
}
