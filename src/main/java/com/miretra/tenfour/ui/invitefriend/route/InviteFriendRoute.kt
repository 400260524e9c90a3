/*
 * Route whose path names the invite-friend share-deal destination in the nav graph.
 */
package com.miretra.tenfour.ui.invitefriend.route

import com.miretra.tenfour.base.BaseRoute

class InviteFriendRoute : BaseRoute() {

    override val path get() = "invite_friend_share_deal"

}
