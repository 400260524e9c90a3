/*
 * Same action as a callback taking an Int, which is ignored, so every value opens the same page
 * and sends one event.
 */
package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

class FaqClickHandler(private val context: Context, private val label: String, private val url: String) : (Int) -> Unit {
    override fun invoke(_ui: Int) {
        openMoreWebViewScreen(context, label, url)
        AnalyticsManager.sendFAQsClickEvent()
    }
}
