/*
 * Drives BottomNavActivity from the shell's start to its Dashboard tab, then checks what that tab
 * shows and what it opens. Each test may add fill-ups or preferences before dashboard() starts the
 * shell. It then waits on screen text or on the user's meta rather than sleeping. Taps that should
 * leave the tab are judged by Robolectric's record of started activities. started and startedNext
 * pop the next started intent, so each check uses up one start and the next check sees only later
 * ones.
 */
package com.miretra.tenfour.ui.dashboard

import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasAnySibling
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isDisplayed
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeLeft
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import com.miretra.tenfour.ui.more.view.HowItWorksActivity
import com.miretra.tenfour.ui.invitefriend.view.InviteFriendActivity
import com.miretra.tenfour.ui.loyalty.LoyaltyRewardsDetailsActivity
import com.miretra.tenfour.ui.transactiondetails.view.TransactionDetailsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Dashboard jobs from the app's start: summary and recent rows, loyalty card and its intro sheet, coach mark, offer banner, cards. */
@RunWith(AppTestRunner::class)
@Config(qualifiers = "w412dp-h915dp")
class DashboardJobsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell = ShellStand(compose, standIn)

    /**
     * Starts the shell and waits for the Find Fuel start tab so the tab bar exists, then selects
     * Dashboard. The fill-ups label shows that the tab's content has composed. The activity is
     * returned for the shadow checks.
     */
    private fun dashboard(): BottomNavActivity {
        val activity = shell.start()
        shell.waitFor("Find Fuel")
        compose.onNode(isSelectable() and hasText("Dashboard")).performClick()
        shell.waitFor(shell.text(R.string.fill_ups))
        return activity
    }

    /**
     * Pops the next started intent. Gives null when nothing was started, so a missing start fails
     * the assertion rather than throwing here.
     */
    private fun started(activity: BottomNavActivity) = shadowOf(activity).nextStartedActivity?.component?.className

    /**
     * The count check comes first, so an absent text gives false before the single-node lookup is
     * reached.
     */
    private fun displayed(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() && compose.onNodeWithText(text).isDisplayed()

    /** The close icon (no description) beside a title on screen: the coach mark's or the intro sheet's. */
    private fun closeBeside(title: String) =
        compose.onAllNodes(hasClickAction() and hasAnySibling(hasText(title)), useUnmergedTree = true).onFirst().performClick()

    /** Scrolls to the control and taps it as accessibility does (the tab bar covers the foot of the tab's content). */
    private fun tap(text: String) = compose.onNodeWithText(text).performScrollTo().performSemanticsAction(SemanticsActions.OnClick)

    /**
     * Peeks first so the wait leaves the intent queued, then started() pops it.
     */
    private fun startedNext(activity: BottomNavActivity): String? {
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return started(activity)
    }

    @Test
    fun summaryRecentRowsAndViewAll() {
        shell.driver()
        val first = shell.fillUp(40.0)
        val second = shell.fillUp(60.0, 1)
        // Marks the coach mark as already seen, so its overlay does not cover the rows tapped
        // below; the coach-mark test leaves this unset.
        shell.prefs.setToolTipDisplayed(true)
        val activity = dashboard()
        shell.waitFor("Dana Reyes")
        // The summary total is the sum of both fill-ups' savings, formatted once after adding.
        shell.waitFor((first.savings + second.savings).formatCurrency())
        shell.waitFor(first.station)
        // The detail intent opened by this row must carry a non-empty Transaction extra.
        tap(second.station)
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val detail = shadowOf(activity).nextStartedActivity
        assertEquals(TransactionDetailsActivity::class.java.name, detail.component?.className)
        assertTrue(detail.getStringExtra("Transaction")!!.isNotEmpty())
        tap(shell.text(R.string.view_all))
        // View all starts no activity; it switches the shell to the Transactions tab, seen as that
        // tab becoming selected.
        shell.waitFor { compose.onAllNodes(isSelectable() and isSelected() and hasText("Transactions")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun coachMarkThenLoyaltyIntroSheetThenDetails() {
        val activity = dashboard()
        shell.waitFor(shell.text(R.string.tooltip_title))
        // Merely showing the coach mark records viewedLoyaltyTooltip=true in the user's meta,
        // before any tap.
        shell.waitFor { shell.user.meta.toString().contains("viewedLoyaltyTooltip=true") }
        // A tap on the dimmed overlay closes the coach mark; then a touch reaches the loyalty card,
        // whose first tap opens the points intro sheet.
        compose.onNodeWithText("Dana Reyes").performClick()
        val points = shell.text(R.string.points_title)
        // Closing the coach mark must not also open the intro sheet; only the next touch on the
        // card does.
        assertFalse(displayed(points))
        compose.onNodeWithText("Reward points").performClick()
        shell.waitFor { displayed(points) }
        shell.waitFor { shell.user.meta.toString().contains("viewedLoyaltyThreeSteps=true") }
        closeBeside(points)
        shell.waitFor { !displayed(points) }
        // This second tap on the card, after the sheet was seen and closed, opens the details
        // activity instead of the sheet.
        tap("Reward points")
        assertEquals(LoyaltyRewardsDetailsActivity::class.java.name, startedNext(activity))
    }

    @Test
    fun welcomeOfferBannerAndCards() {
        shell.driver()
        shell.fillUp(30.0)
        val activity = dashboard()
        // The banner text is the string resource with its two placeholders filled, so the wait
        // matches the exact rendered text.
        val banner = shell.text(R.string.special_offer_banner).format("10", "2")
        shell.waitFor(banner)
        // The coach mark's close icon ends it, so the banner under its overlay takes the touch.
        shell.waitFor(shell.text(R.string.tooltip_title))
        closeBeside(shell.text(R.string.tooltip_title))
        // The invite card reads the referrer code, fetched at start, when the tab recomposes: here, on the banner's close.
        shell.waitFor { !shell.prefs.referrerCode.isNullOrEmpty() }
        compose.onNodeWithText(banner).performClick()
        shell.waitFor { !shell.shown(banner) }
        tap(shell.text(R.string.invite_friend_btn_txt))
        assertEquals(InviteFriendActivity::class.java.name, startedNext(activity))
        tap(shell.text(R.string.how_it_works_title))
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val howItWorks = shadowOf(activity).nextStartedActivity
        assertEquals(HowItWorksActivity::class.java.name, howItWorks.component?.className)
        // Its four pages, one swipe each, then the close icon ends it.
        val pages = Robolectric.buildActivity(HowItWorksActivity::class.java, howItWorks).setup().get()
        // Each page's title must be on screen before the swipe, and the swipe goes to the pager
        // holding that title, so the four pages are passed in order.
        for (page in listOf(R.string.how_get_fuel_code, R.string.how_activate_the_pump, R.string.how_fill_up_and_save, R.string.how_transaction_complete)) {
            shell.waitFor { compose.onAllNodesWithText(shell.text(page)).fetchSemanticsNodes().isNotEmpty() && compose.onAllNodesWithText(shell.text(page))[0].isDisplayed() }
            compose.onNode(hasScrollToIndexAction() and hasAnyDescendant(hasText(shell.text(page)))).performTouchInput { swipeLeft() }
        }
        // The close icon is found beside the screen's title in the unmerged tree; the test ends
        // when HowItWorksActivity finishes.
        compose.onNode(hasClickAction() and hasAnySibling(hasText("How it Works")), useUnmergedTree = true).performClick()
        shell.waitFor { pages.isFinishing }
    }
}
