package com.miretra.tenfour.ui.invitefriend

import android.content.ClipboardManager
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performSemanticsAction
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.ui.invitefriend.view.InviteFriendActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInReferral

/**
 * Invite a friend, in a class of its own (the invite screen left behind by a test kept Compose busy
 * in the next ones): More → Invite a friend shows this month's invites and points, copies the code,
 * shares it and explains how inviting works; sign-out forgets the code.
 */
@RunWith(AppTestRunner::class)
class InviteFriendJobTest {
    @get:Rule val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val shell by lazy { ShellStand(compose, standIn) }

    private fun click(text: String) = compose.onNodeWithText(text).performSemanticsAction(SemanticsActions.OnClick)

    @Test
    fun inviteAFriend() {
        shell.driver()
        shell.server.state.referrals += StandInReferral(shell.server.state.nextId(), shell.user.id, "lee@example.com", 500)
        val activity = shell.startOnMore()
        val code = shell.server.backend.referrerCode(shell.user)
        shell.waitFor { shell.prefs.referrerCode == code }
        shadowOf(activity).clearNextStartedActivities()
        click(shell.text(R.string.more_invite_a_friend))
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(InviteFriendActivity::class.java.name, intent.component?.className)
        val invite = Robolectric.buildActivity(InviteFriendActivity::class.java, intent).setup().get()
        shell.waitFor("500")
        assertTrue(shell.shown(shell.text(R.string.friends_joined) + ": 1"))
        compose.onNodeWithContentDescription("copy").performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor(shell.text(R.string.code_copied))
        assertEquals(code, invite.getSystemService(ClipboardManager::class.java)!!.primaryClip!!.getItemAt(0).text)
        click(shell.text(R.string.share_code))
        val share = shadowOf(invite).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith(code))
        compose.onAllNodesWithContentDescription("back").onLast().performSemanticsAction(SemanticsActions.OnClick)
        shell.waitFor(shell.text(R.string.how_to_invite))
        // The next account on the device is not shown this user's code.
        shell.prefs.logOut()
        assertNull(shell.prefs.referrerCode)
    }
}
