/*
 * No-argument callback that opens the web screen for the given label and URL, then sends the FAQ
 * click event.
 */
package com.miretra.tenfour.ui.more.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager

class FaqActionHandler(private val context: Context, private val label: String, private val url: String) : () -> Unit {
    override fun invoke() {
        openMoreWebViewScreen(context, label, url)
        AnalyticsManager.sendFAQsClickEvent()
    }
}
