/*
 * Logs two fixed AppsFlyer events, registration complete and payment info added, each with a local
 * timestamp to the minute. Both public methods pass a one-entry map through a private sender that
 * records failures in Crashlytics instead of throwing.
 */
package com.miretra.tenfour.base

import android.content.Context
import com.appsflyer.AppsFlyerLib
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter

object AppsFlyerManager {

    val TAG = "AppsFlyerAnalytics"
    private fun sendAFEventAnalytics(context: Context, eventName: String, parameters: Map<String, Any>) {
        try {
            AppsFlyerLib.getInstance().logEvent(context, eventName, parameters)
        } catch (e: Exception) {
            // Each failure overwrites this one custom key, so only the latest message is kept.
            FirebaseCrashlytics.getInstance().setCustomKey("APPS_FLYER_ANALYTICS_ERROR", e.message ?: "Unknown analytics error")
        }
    }

    fun sendRegistrationCompleteEvent(context: Context){
        try{
            // No seconds or zone are kept, so an event at 14:05:59 carries a value ending in
            // T14:05.
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
            val formattedDateTime = LocalDateTime.now().format(formatter)
            val dataMap = mutableMapOf<String, Any>()
            dataMap["timestamp"] = formattedDateTime
            sendAFEventAnalytics(context, "af_complete_registration", dataMap)
        } catch (e: Exception){
            // Errors here are only printed, so callers never see an exception.
            e.printStackTrace()
        }
    }
    fun sendPaymentCompleteEvent(context: Context){
        try{
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
            val formattedDateTime = LocalDateTime.now().format(formatter)
            val dataMap = mutableMapOf<String, Any>()
            dataMap["timestamp"] = formattedDateTime
            sendAFEventAnalytics(context, "af_add_payment_info", dataMap)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }
}
