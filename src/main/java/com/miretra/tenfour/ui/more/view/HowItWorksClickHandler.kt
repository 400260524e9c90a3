/*
 * Int-taking variant of the same callback; the Int is ignored, so every value triggers identical
 * navigation.
 */
package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

class HowItWorksClickHandler(private val context: Context) : (Int) -> Unit {
    override fun invoke(_ui: Int) {
        openHowItWorksScreen(context)
        AnalyticsManager.sendHowItWorksClickEvent()
    }
}
