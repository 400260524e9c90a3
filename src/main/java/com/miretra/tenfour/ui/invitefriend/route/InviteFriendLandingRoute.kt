/*
 * Route whose path names the invite-friend landing destination in the nav graph.
 */
package com.miretra.tenfour.ui.invitefriend.route

import com.miretra.tenfour.base.BaseRoute

class InviteFriendLandingRoute: BaseRoute() {

    override val path: String
        get() = "invite_friend_screen"

}
