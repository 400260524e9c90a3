package com.miretra.tenfour.ui.more

import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import org.robolectric.annotation.Config
import androidx.compose.ui.test.performTextReplacement
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Rule
import org.junit.Test
import org.junit.runners.MethodSorters
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInUser

/** Account details from More: save, phone checks, unsaved changes, delete. */
// A phone-sized screen: on Robolectric's default one the delete link sits under the bottom bar, as
// does Save on any screen (the shell lays its tabs out under the bar), so Save is clicked through
// its semantics.
// Names in order: a sign-out runs last, since the signed-out screens it leaves behind (Robolectric
// keeps the activities) go on running into the next test of the class.
@RunWith(AppTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
@Config(qualifiers = "w411dp-h891dp")
class AccountDetailsJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell by lazy { ShellStand(compose, standIn) }
    private lateinit var activity: BottomNavActivity

    private fun text(id: Int) = shell.text(id)
    private val save get() = compose.onNode(hasClickAction() and hasText(text(R.string.save_changes)))
    private fun field(label: Int) = compose.onNode(hasSetTextAction() and hasText(text(label)))
    private val moreShown get() = shell.shown(text(R.string.more_logout))

    /** The shell from the start, More, then the profile header. */
    private fun openAccountDetails() {
        activity = shell.startOnMore()
        compose.onNodeWithText("Dana Reyes").performClick()
        shell.waitFor { shell.shown(text(R.string.delete_my_account)) && shell.shown("Reyes") && !moreShown }
    }

    /** Where the app goes after the More tab: MainActivity started again, then the screen it opens. */
    private fun restartedOn(screenText: String) {
        shell.waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity::class.java.name, intent.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        shell.waitFor(screenText)
    }

    @Test
    fun saveOnlyAfterAChange_updatesAndGoesBack() {
        openAccountDetails()
        save.assertIsNotEnabled()
        field(R.string.last_name).performTextReplacement("Reyes-Ortiz")
        save.assertIsEnabled()
        field(R.string.last_name).performTextReplacement("Reyes")
        save.assertIsNotEnabled()
        field(R.string.last_name).performTextReplacement("Reyes-Ortiz")
        save.performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor(text(R.string.account_updated))
        assertEquals("Reyes-Ortiz", shell.user.lastName)
        // Save turns off once the user is fetched again after the update.
        shell.waitFor { runCatching { save.assertIsNotEnabled() }.isSuccess }
        compose.onNodeWithContentDescription("Back to more page").performClick()
        shell.waitFor { moreShown }
        shell.waitFor("Dana Reyes-Ortiz")
    }

    @Test
    fun phoneInUseAndUnsavedChanges() {
        shell.driver()
        shell.server.state.addUser(StandInUser(email = "lee@example.com", password = "Reefer#77", phone = "5125550199"))
        openAccountDetails()
        field(R.string.phone_number).performTextReplacement("5125550199")
        save.performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor(text(R.string.phone_no_exists))
        save.assertIsNotEnabled()
        field(R.string.phone_number).performTextReplacement("5125550147")
        field(R.string.first_name).performTextReplacement("Dani")
        // System Back with unsaved changes asks; "Stay and save" stays.
        activity.onBackPressedDispatcher.onBackPressed()
        shell.waitFor(text(R.string.changes_not_saved))
        compose.onNodeWithText(text(R.string.stay_save)).performClick()
        shell.waitFor { !shell.shown(text(R.string.changes_not_saved)) }
        assertFalse(moreShown)
        // The back arrow asks too; leaving without saving returns to More with nothing sent.
        compose.onNodeWithContentDescription("Back to more page").performClick()
        shell.waitFor(text(R.string.changes_not_saved))
        compose.onNodeWithText(text(R.string.leave_without_saving)).performClick()
        shell.waitFor { moreShown }
        assertEquals("Dana" to "5125550147", shell.user.firstName to shell.user.phone)
    }

    @Test
    fun signOutWhenThePhoneChanges_factorReset() {
        openAccountDetails()
        field(R.string.phone_number).performTextReplacement("5125550123")
        save.performSemanticsAction(SemanticsActions.OnClick)
        restartedOn(text(R.string.keep_logged_in))
        assertEquals("5125550123", shell.user.phone)
        assertTrue(shell.user.factors.none { it.type == "sms" })
    }

    @Test
    fun deleteMyAccountGoesToWelcome() {
        openAccountDetails()
        compose.onNodeWithText(text(R.string.delete_my_account)).performClick()
        shell.waitFor(text(R.string.delete_account_sure))
        compose.onAllNodesWithText(text(R.string.delete_my_account)).onLast().performClick()
        restartedOn("Get started now")
        assertNull(shell.server.state.user(shell.user.email))
        assertEquals("", shell.prefs.userEmail.orEmpty())
    }
}
