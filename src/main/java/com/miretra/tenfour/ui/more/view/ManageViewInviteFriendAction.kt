package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

//view action lambda
fun ManageViewInviteFriendAction(
    context: Context
): () -> Unit = {
    openInviteFriendScreen(context)
    AnalyticsManager.sendInviteFriendClickEvent()
}
