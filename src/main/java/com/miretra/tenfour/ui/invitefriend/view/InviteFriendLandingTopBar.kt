/*
 * Top app bar for the invite-friend landing screen, with a title, a navigation icon built from the
 * context, and one action button whose click handler is built from the view model.
 */
package com.miretra.tenfour.ui.invitefriend.view

import android.content.Context
import androidx.compose.material3.IconButton
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import com.miretra.tenfour.ui.invitefriend.viewmodel.InviteFriendViewModel

class InviteFriendLandingTopBar(
    private val context: Context,
    private val viewModel: InviteFriendViewModel
) {
    @Composable
    fun Content() {
        TopAppBar(
            title = { InviteFriendLandingTitle() },
            navigationIcon = { InviteFriendLandingNavigationIcon(context = context) },
            actions = {
               IconButton(onClick = InviteFriendLandingIconClick(viewModel)) {
                   // Icon drawn inside the action button; a tap anywhere on the button goes to the
                   // handler.
                   InviteFriendLandingActionIcon()
               }
            }
        )
    }
}
