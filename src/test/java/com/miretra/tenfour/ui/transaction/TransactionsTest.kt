/*
 * Builds transaction history on the server, then checks what the shell's Transactions tab, its
 * e-mailed report sheet and the transaction detail screen show. fillUp is how data is made: it
 * issues a fuel code for the user's card at the first site, has the server mark the code used, and
 * can move the result back in time. Each test builds its own ShellStand, and detailAndReceipt sets
 * remote values before doing so. Remote values are cleared after each test. Screens are checked
 * against every text ScreenReport collects, and started activities through Robolectric's shadows.
 */
package com.miretra.tenfour.ui.transaction

import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ScreenReport
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.ui.transactiondetails.view.TransactionDetailsActivity
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.time.temporal.ChronoUnit
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInFuelCode
import standin.StandInTransaction

/** Transactions jobs from the signed-in shell: history, the e-mailed report, the detail and its receipt. */
@RunWith(AppTestRunner::class)
class TransactionsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()

    /**
     * Remote values set in one test would otherwise remain for the next.
     */
    @After fun clearRemote() = AppWideSupport.clearRemoteValues()

    private fun tap(text: String) = compose.onNodeWithText(text).performClick()

    /**
     * Tabs are matched as selectable nodes, so a heading with the same text is not taken.
     */
    private fun tapTab(title: String) = compose.onNode(isSelectable() and hasText(title)).performClick()

    /** A fill-up of [gallons] at the first site, [daysAgo] days back: a fuel code for the driver, used at the pump. */
    private fun fillUp(shell: ShellStand, gallons: Double, daysAgo: Long = 0): StandInTransaction {
        val server = shell.server
        // Reuses the user's first card, or adds one, so all fill-ups share a card.
        val card = server.backend.tokensOf(shell.user).firstOrNull() ?: server.backend.addPaymentToken(shell.user.id, "4242", "Visa")
        val site = server.backend.sites.first()
        val now = Instant.now().epochSecond
        // The code is valid for 1800 seconds from now, and its amount is gallons times the retail
        // price. Both numbers come from the server's id counter, the code's being that id plus
        // 100000.
        val code = StandInFuelCode(server.state.nextId(), 100000 + server.state.nextId(), shell.user.id, site.id, site.name,
            card.tokenId, gallons * site.retailPrice, site.retailPrice, site.discountPrice, now, now + 1800)
        server.state.fuelCodes += code
        // The server turns the used code into the transaction that history lists.
        val t = server.markFuelCodeUsed(code.code, gallons)
        // Its receipt counts as seen, so the shell's receipt pop-up stays closed.
        shell.prefs.setMostRecentlyViewedTransactionID(t.fuelCodeId)
        shell.prefs.setLastInvoiceId(t.invoice.toInt())
        // With zero days, the transaction stays exactly as the server made it.
        if (daysAgo == 0L) return t
        // 86,400,000 ms is one day, so 40 days moves the time back 3,456,000,000 ms.
        val earlier = t.copy(timeMillis = t.timeMillis - daysAgo * 86_400_000)
        // The copy replaces the original at the same index, so the server serves the moved time.
        server.state.transactions[server.state.transactions.indexOf(t)] = earlier
        return earlier
    }

    @Test
    fun historyGroupsByDayAndOpensDetails() {
        val shell = ShellStand(compose, standIn)
        shell.driver()
        val activity = shell.start()
        tapTab("Transactions")
        // With no fill-ups the tab shows its empty state, whose Find Fuel button switches to the
        // Find Fuel tab.
        shell.waitFor(shell.text(R.string.no_transaction_title))
        tap(shell.text(R.string.find_fuel))
        shell.waitFor { compose.onAllNodes(isSelectable() and hasText("Find Fuel")).fetchSemanticsNodes().isNotEmpty() }

        // These are made after the shell started, so the next visit to the tab has to load them
        // anew.
        fillUp(shell, 50.0, daysAgo = 40)
        fillUp(shell, 20.0, daysAgo = 1)
        val today = fillUp(shell, 100.0)
        tapTab("Transactions")
        shell.waitFor("TODAY")
        val month = LocalDate.now().minusDays(40)
        // The header is the month's full name in the default locale plus the year, upper-cased.
        // Forty days back always falls in an earlier month than yesterday, since no month spans 39
        // days.
        val monthHeader = "${month.month.getDisplayName(TextStyle.FULL, Locale.getDefault())} ${month.year}".uppercase()
        val texts = ScreenReport.texts(compose)
        // Savings are summed over every server transaction and formatted to two decimals with a
        // dollar sign. The text "3" matches the three fill-ups.
        val savings = "$" + String.format(Locale.US, "%.2f", shell.server.state.transactions.sumOf { it.savings })
        assertTrue(texts.toString(), texts.containsAll(listOf(savings, "3")))
        // Newest first: today, yesterday, then the month of the oldest.
        val headers = texts.filter { it in listOf("TODAY", "YESTERDAY", monthHeader) }
        assertEquals(listOf("TODAY", "YESTERDAY", monthHeader), headers)

        compose.onAllNodesWithText(today.station).onFirst().performClick()
        // Tapping a row, found by its station, starts TransactionDetailsActivity with the
        // transaction under the "Transaction" extra.
        val next = shadowOf(activity).nextStartedActivity
        assertEquals(TransactionDetailsActivity::class.java.name, next.component?.className)
        assertTrue(next.hasExtra("Transaction"))
    }

    @Test
    fun reportByEmail() {
        val shell = ShellStand(compose, standIn)
        shell.driver()
        // The fill-up comes before start here, so the tab opens with history.
        fillUp(shell, 100.0)
        shell.start()
        tapTab("Transactions")
        shell.waitFor("TODAY")
        val getReport = shell.text(R.string.get_report)
        val sheet = shell.text(R.string.get_report_by_email)
        val sent = shell.text(R.string.check_your_email)
        val day = DateTimeFormatter.ofPattern("yyyy-MM-dd")
        val today = LocalDate.now()
        // Counts report mails to this user in the server log; other entries are ignored.
        fun reports() = shell.server.state.log.filter { it.startsWith("transaction report e-mail to dana@example.com") }

        tap(getReport)
        shell.waitFor(sheet)
        // The sheet's send button repeats the Get report label; onLast takes it over the tab's
        // button.
        compose.onAllNodesWithText(getReport).onLast().performClick()
        shell.waitFor(sent)
        assertTrue(shell.shown("report to dana@example.com."))
        // The default range is the last 30 whole days, from midnight to 23:59:59; for example, on
        // the 31st of a month it starts on the 1st. single() fails unless exactly one mail was
        // sent.
        assertTrue(reports().single(), reports().single().contains("${today.minusDays(30).format(day)} 00:00:00 to ${today.format(day)} 23:59:59"))
        tap(shell.text(R.string.ok))
        shell.waitFor { !shell.shown(sent) }

        // Opened again, the sheet asks anew and sends nothing.
        tap(getReport)
        shell.waitFor(sheet)
        // idle lets any request that opening the sheet might trigger run, so the count still being
        // 1 shows nothing was sent.
        shell.idle()
        assertFalse(shell.shown(sent))
        assertEquals(1, reports().size)

        // Custom range: empty dates, a start after the end and a span over a year are refused.
        tap(shell.text(R.string.custom_range))
        // The custom range needs Next to reach the date fields.
        tap(shell.text(R.string.next_button))
        shell.waitFor(shell.text(R.string.start_date))
        // Sending with both dates empty shows both prompts.
        compose.onAllNodesWithText(getReport).onLast().performClick()
        shell.waitFor { shell.shown(shell.text(R.string.select_start_date)) && shell.shown(shell.text(R.string.select_end_date)) }
        // Dates are typed as eight digits: month, day, year.
        val field = DateTimeFormatter.ofPattern("MMddyyyy")
        fun range(start: LocalDate, end: LocalDate) {
            compose.onNode(hasSetTextAction() and hasText(shell.text(R.string.start_date))).performTextReplacement(start.format(field))
            compose.onNode(hasSetTextAction() and hasText(shell.text(R.string.end_date))).performTextReplacement(end.format(field))
            compose.onAllNodesWithText(getReport).onLast().performClick()
        }
        val invalid = shell.text(R.string.invalid_date)
        // The end date falls before the start date.
        range(today, today.minusDays(1))
        shell.waitFor(invalid)
        // A span of 400 days exceeds a year.
        range(today.minusDays(400), today)
        shell.waitFor(invalid)
        // Neither refused range added a mail.
        assertEquals(1, reports().size)
        range(today.minusDays(10), today)
        shell.waitFor(sent)
        // Only the start is checked; the end is today, as before.
        assertTrue(reports().last().contains("${today.minusDays(10).format(day)} 00:00:00 to "))
        tap(shell.text(R.string.ok))
        shell.waitFor { !shell.shown(sent) }

        // A failed request from the date-range list shows nothing.
        shell.server.shutdown()
        tap(getReport)
        shell.waitFor(sheet)
        tap(shell.text(R.string.last_60_days))
        compose.onAllNodesWithText(getReport).onLast().performClick()
        // Gives the failed request one second (20 × 50 ms) to settle, idling the UI each time,
        // before checking that neither success nor an error appeared.
        repeat(20) { Thread.sleep(50); shell.idle() }
        assertFalse(shell.shown(sent) || shell.shown(shell.text(R.string.something_went_wrong)))
        assertTrue(shell.shown(sheet))
    }

    @Test
    fun detailAndReceipt() {
        // Remote config supplies one fuel type, code 1. The detail screen shows its description in
        // title case.
        AppWideSupport.remoteValues(mapOf("fuel_types" to mapOf("fuel_types" to
            listOf(mapOf("fuel_type" to 1, "fuel_use" to 1, "description_en_us" to "ULTRA LOW SULFUR DIESEL")))))
        Firebase.remoteConfig.fetchAndActivate() // a live update of the app's remote config
        val shell = ShellStand(compose, standIn)
        // Waits until the fetched list has reached preferences before the driver and data are set
        // up.
        AppWideSupport.waitFor { shell.prefs.fuelTypesList?.fuelTypes?.size == 1 }
        shell.driver()
        // 600 gallons last month earn the Bronze tier (2 cents a gallon) for this month's fill-up.
        fillUp(shell, 600.0, daysAgo = ChronoUnit.DAYS.between(LocalDate.now().minusMonths(1).withDayOfMonth(15), LocalDate.now()))
        val used = fillUp(shell, 100.0)
        // Its time has a fraction of a second, which the server sends as microseconds.
        val t = used.copy(timeMillis = used.timeMillis - 1)
        // Swapped in at the same index, as fillUp does, so the server serves the shifted time.
        shell.server.state.transactions[shell.server.state.transactions.indexOf(used)] = t
        val activity = shell.start()
        tapTab("Transactions")
        shell.waitFor("TODAY")
        compose.onAllNodesWithText(t.station).onFirst().performClick()
        // The detail screen is built from the recorded intent so that its requests run.
        val detail = Robolectric.buildActivity(TransactionDetailsActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        shell.waitFor("Ultra Low Sulfur Diesel")
        // The station's address comes with its own request, after the transaction.
        shell.waitFor("2450 W Interstate 20, Grand Prairie, TX 75052")
        // The expected date uses a fixed GMT-6 offset and a US-English pattern, so it does not
        // depend on the machine's zone or locale.
        val date = Instant.ofEpochMilli(t.timeMillis).atZone(ZoneId.of("GMT-6")).format(DateTimeFormatter.ofPattern("MMMM d, yyyy @ h:mm a", Locale.US))
        val texts = ScreenReport.texts(compose)
        // 100 gal at $3.899 retail, $3.559 discounted, $2.00 tier bonus, $10 new-user offer.
        for (shown in listOf(t.invoice, date, "**** 4242", "100.00 gal", "$3.90/gal", "$3.54/gal", "$389.90", "-$36.00",
                "Includes your 2% bronze tier bonus", "New user discount ($10)", "-$10.00", "$343.90", "You earned 100 points", t.station,
                "2450 W Interstate 20, Grand Prairie, TX 75052")) {
            // Worked through: 100 × 3.899 = $389.90. (3.899 − 3.559) × 100 = $34.00, plus the
            // $2.00 tier bonus, gives -$36.00, and 3.559 − 0.02 = 3.539 shows as $3.54/gal. Then
            // 389.90 − 36.00 − 10.00 = $343.90.
            assertTrue("$shown in $texts", shown in texts)
        }
        // The brand logo (logos.example, not reachable here) falls back to the station icon.
        compose.onNodeWithContentDescription(shell.text(R.string.transaction_icon_description_station)).assertExists()

        // Share builds the PDF receipt and starts a chooser from the detail activity.
        compose.onNodeWithContentDescription(shell.text(R.string.transaction_icon_description_share)).performClick()
        shell.waitFor { shadowOf(detail).peekNextStartedActivity() != null }
        val chooser = shadowOf(detail).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, which carries the file as a content URI under
        // EXTRA_STREAM.
        @Suppress("DEPRECATION") val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION") val pdf = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // The file is served through the app's provider authority, not as a file path.
        assertEquals("com.miretra.tenfour.provider", pdf.authority)
        // Read through the provider; left open, since closing its descriptor needs java.io opened to Robolectric.
        val body = shell.context.contentResolver.openInputStream(pdf)!!.readBytes().toString(Charsets.US_ASCII)
        // Read as ASCII, the bytes must start with the PDF header and contain the invoice line.
        assertTrue(body.startsWith("%PDF") && body.contains("Invoice ${t.invoice}"))
    }
}
