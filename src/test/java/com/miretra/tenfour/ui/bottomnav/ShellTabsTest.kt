package com.miretra.tenfour.ui.bottomnav

import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.isSelectable
import androidx.compose.ui.test.isSelected
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The shell's four tabs, Find Fuel first; a tab tap goes back to the start tab's stack instead of stacking. */
@RunWith(AppTestRunner::class)
class ShellTabsTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()

    private fun selectedTab(shell: ShellStand, title: String) =
        shell.waitFor { compose.onAllNodes(isSelectable() and isSelected() and hasText(title)).fetchSemanticsNodes().isNotEmpty() }

    private fun tap(title: String) = compose.onNode(isSelectable() and hasText(title)).performClick()

    @Test
    fun tabsAndBackStack() {
        val shell = ShellStand(compose, standIn)
        val activity = shell.start()
        selectedTab(shell, "Find Fuel")
        for (title in listOf("Dashboard", "Transactions", "More")) {
            tap(title)
            selectedTab(shell, title)
        }
        // Back from any tab lands on the start tab, and Back there leaves the shell.
        activity.onBackPressedDispatcher.onBackPressed()
        selectedTab(shell, "Find Fuel")
        assertFalse(activity.isFinishing)
        activity.onBackPressedDispatcher.onBackPressed()
        shell.idle()
        assertTrue(activity.isFinishing)
    }
}
