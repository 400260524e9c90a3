package com.miretra.tenfour.analytics

import android.content.Context

/**
 * All methods suspend, so they must be called from a coroutine or another suspend function.
 */
interface SurveyManager {

    /**
     * Send pageView event to survey:
     * @param name : name of the pageView.
     * @param context : context of the page.
     */
    suspend fun pageView(name: String, context: Context)

    /**
     * Send a named event to survey.
     */
    suspend fun event(name: String)

    /**
     * Sets visitor data information into survey. Can pass any visitor data.
     * @param visitorData : map of name/values representing visitor data
     */
    suspend fun setVisitorData(visitorData: Map<String, String>)
}
