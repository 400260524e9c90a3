/*
 * Click callback that ignores its Int argument: it opens the benefits activity with the held
 * context, then records an analytics event.
 */
package com.miretra.tenfour.ui.login.view

import android.content.Context
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.utils.UtilityMethods

private class GetStartedClickHandler(private val context: Context) : (Int) -> Unit {
    override fun invoke(p1: Int) {
        UtilityMethods.openBenefitsActivity(context)
        AnalyticsManager.sendGetStartedNowClickEvent()
    }
}
