package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

//view lambda
fun ManageViewInviteFriend(
    context: Context
): (point: Int) -> Unit = {
    openInviteFriendScreen(context)
    AnalyticsManager.sendInviteFriendClickEvent()
}
