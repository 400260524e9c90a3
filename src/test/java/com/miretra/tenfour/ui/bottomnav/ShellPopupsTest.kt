package com.miretra.tenfour.ui.bottomnav

import android.Manifest
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.findfuel.LOCATION
import com.miretra.tenfour.ui.findfuel.fix
import java.time.ZonedDateTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import standin.StandInUser

/** Shell jobs from the app's start: the stored invite code, the receipt pop-up and its PDF, the tier dialog and sheet. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w412dp-h915dp")
class ShellPopupsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell = ShellStand(compose, standIn)
    /**
     * Read through a getter, so every access sees the rule's current server.
     */
    private val server get() = standIn.server

    /** Notifications and location permitted, location on with a fix: the find-fuel tab lets the pop-ups show. */
    private fun locationOn() {
        // LOCATION is an array of permissions, spread into the varargs together with the
        // notification permission.
        shadowOf(shell.context as android.app.Application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS, *LOCATION)
        shell.fix(32.75, -97.33)
    }

    @Test
    fun storedInviteCodeIsRedeemedAtStart() {
        // A second user whose referrer code the driver redeems.
        val friend = server.state.addUser(StandInUser(email = "kim@example.com", password = "Diesel#2024"))
        shell.driver()
        // The code is stored in lower case, so the redemption must accept it that way.
        shell.prefs.setInviteCode(server.backend.referrerCode(friend).lowercase())
        shell.start()
        // The stored code being cleared marks that redemption has run.
        shell.waitFor { shell.prefs.getInviteCode().isNullOrEmpty() }
        // Passes only if a referral links the friend to the driver's email and carries points
        // above zero.
        assertTrue(server.state.referrals.any { it.referrerUserId == friend.id && it.email == shell.user.email && it.points > 0 })
    }

    @Test
    fun receiptPopUpSharesItsPdf() {
        shell.driver()
        val fillUp = shell.fillUp(45.0)
        locationOn()
        val activity = shell.start()
        // The newest fill-up's invoice number shows on the receipt pop-up.
        shell.waitFor(fillUp.invoice)
        shell.waitFor(shell.text(R.string.transaction_receipt_you_saved))
        compose.onNodeWithContentDescription(shell.text(R.string.transaction_icon_description_share)).performClick()
        // peek leaves the intent in place, while the nextStartedActivity call below consumes it.
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("application/pdf", send.type)
        val pdf = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        // The shared file is served through the app's content provider under this authority.
        assertEquals("com.miretra.tenfour.provider", pdf.authority)
        val bytes = activity.contentResolver.openInputStream(pdf)!!.readBytes()
        // A PDF file begins with the bytes "%PDF".
        assertEquals("%PDF", String(bytes, 0, 4))
        compose.onNodeWithContentDescription(shell.text(R.string.transaction_icon_description_close)).performClick()
        shell.waitFor { !shell.shown(fillUp.invoice) }
    }

    /** Last month's 600 points make Bronze active this month; this month's 600 unlock it for next month. */
    @Test
    fun tierActiveDialogOnceAMonthAndUnlockedSheet() {
        shell.driver()
        val lastMonth = ZonedDateTime.now().minusMonths(1).toInstant().toEpochMilli()
        val earlier = shell.fillUp(600.0)
        // Moving the first fill-up back one month makes its 600 points count toward last month.
        server.state.transactions[0] = earlier.copy(timeMillis = lastMonth)
        shell.fillUp(600.0, 1)
        locationOn()
        val activity = shell.start()
        // The receipt of the newest fill-up comes first, then the active tier, then the unlocked tier.
        shell.waitFor(shell.text(R.string.transaction_receipt_you_saved))
        // The tier dialog waits until the receipt is closed.
        assertFalse(shell.shown(shell.text(R.string.tier_active_title)))
        compose.onNodeWithContentDescription(shell.text(R.string.transaction_icon_description_close)).performClick()
        shell.waitFor(shell.text(R.string.tier_active_title))
        shell.waitFor("Bronze")
        compose.onNodeWithText(shell.text(R.string.tier_active_great_thanks)).performClick()
        // The unlocked title is a format string filled in with the tier name.
        val unlocked = shell.text(R.string.tier_unlocked_title).format("Bronze")
        shell.waitFor(unlocked)
        compose.onNodeWithText("Dismiss").performClick()
        // Closed, the sheet stays closed while the shell goes on (tabs recompose it).
        compose.onNode(isSelectable() and hasText("Dashboard")).performClick()
        shell.waitFor(shell.text(R.string.fill_ups))
        // The sheet may be gone from the tree entirely, hence the safe check.
        shell.waitFor { !compose.onNodeWithText(unlocked).isDisplayedSafely() }
        assertFalse(shell.shown(shell.text(R.string.tier_active_title)))
        // A later loyalty load in the same month asks for neither again.
        activity.bottomNavigationViewModel.updateCurrentLoyaltyMonth()
        activity.bottomNavigationViewModel.updateNextMonthTier()
        assertFalse(activity.bottomNavigationViewModel.shouldShowTierActiveDialog.value)
        assertFalse(activity.bottomNavigationViewModel.shouldShowTierUnlockedBottomSheet.value)
    }

    /**
     * isDisplayed throws when the node is missing, so a missing node counts as not displayed.
     */
    private fun androidx.compose.ui.test.SemanticsNodeInteraction.isDisplayedSafely() =
        runCatching { isDisplayed() }.getOrDefault(false)
}
