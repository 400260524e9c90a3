package com.miretra.tenfour.ui.invitefriend.view

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.base.BaseActivity
import com.miretra.tenfour.ui.BackoffTheme

/**
 * Hosts the invite-a-friend screens. The landing page's back arrow finishes this activity, so the
 * landing page must be the start destination.
 */
class InviteFriendActivity : BaseActivity() {

    @Composable
    override fun startLoadingContent() {
        val navController = rememberNavController()

        BackoffTheme {
            NavHost(
                navController = navController,
                startDestination = "invite_friend_screen"
            ) {
                InviteFriendScreenEntry(navController)
            }
        }
    }
}
