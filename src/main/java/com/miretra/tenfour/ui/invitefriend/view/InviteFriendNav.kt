/*
 * Registers both invite-friend destinations, and each hands its screen the controller's
 * executeNavigationAction for navigating.
 */
package com.miretra.tenfour.ui.invitefriend.view

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.miretra.tenfour.route.executeNavigationAction

fun NavGraphBuilder.InviteFriendScreenEntry(navController: NavController){
    // These route strings equal the path values of InviteFriendLandingRoute and InviteFriendRoute;
    // keep them matching when renaming.
    composable(route = "invite_friend_screen") { InviteFriendLandingScreen(sendNavigationAction = navController::executeNavigationAction) }
    composable(route = "invite_friend_share_deal") { InviteFriendEmailScreen(sendNavigationAction = navController::executeNavigationAction) }
}
