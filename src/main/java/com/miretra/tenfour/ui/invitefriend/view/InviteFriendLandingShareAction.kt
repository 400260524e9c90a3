/*
 * Click handler that starts a share of the given text and title through generateShareIntent, then
 * logs a share-code click with AnalyticsManager.
 */
package com.miretra.tenfour.ui.invitefriend.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.utils.generateShareIntent

class InviteFriendLandingShareAction(
    private val ctx: Context,
    private val sharedText: String,
    private val shareTitle: String
) : () -> Unit {
    override fun invoke() {
        ctx.generateShareIntent(
            sharedText,
            shareTitle
        )

        // Sent after the share call, so an exception there skips the event.
        AnalyticsManager.sendShareCodeClickEvent()
    }
}
