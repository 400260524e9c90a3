/*
 * No-argument callback that opens the how-it-works screen, then sends the matching click event.
 */
package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

class HowItWorksActionHandler(private val context: Context) : () -> Unit {
    override fun invoke() {
        openHowItWorksScreen(context)
        AnalyticsManager.sendHowItWorksClickEvent()
    }
}
