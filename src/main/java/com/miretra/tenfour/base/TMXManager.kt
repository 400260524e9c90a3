/*
 * Initialises the profiling SDK at startup when a stored preference flag allows it, and reports to
 * analytics when it does not. Connection and profile limits are set once in a config object that
 * is handed to the SDK singleton.
 */
package com.miretra.tenfour.base

import android.content.Context
import android.os.Bundle
import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.tortazo.threatmetrix.TMXConfig
import com.tortazo.threatmetrix.TMXProfiling
import com.tortazo.threatmetrix.TMXProfilingConnectionsInterface
import com.tortazo.threatmetrix.tmxprofilingconnections.TMXProfilingConnections
import com.miretra.tenfour.utils.UtilityMethods
import java.util.concurrent.TimeUnit

object TMXManager {

    /**
     * savedInstanceState is not read. An exception from init is printed, recorded in Crashlytics
     * and sent to analytics with its message, and it does not propagate to the caller.
     */
    fun initTMXSDK(savedInstanceState: Bundle?, applicationContext: Context) {
        var preferencesManager: PreferencesManager =
            PreferencesManager(applicationContext)

        if (preferencesManager.globalThreatMatrixEnabled) {
            // Each profiling connection waits up to 20 seconds and is retried 3 times.
            var profilingConnections: TMXProfilingConnectionsInterface =
                TMXProfilingConnections()
                    .setConnectionTimeout(20, TimeUnit.SECONDS)
                    .setRetryTimes(3)

            // The whole profile run is also capped at 20 seconds, and registration for location
            // services is turned off.
            var config: TMXConfig = TMXConfig()
                .setOrgId("YOUR_TMX_ORG_ID")
                .setFPServer("fp.tmx.example")
                .setContext(applicationContext)
                .setProfilingConnections(profilingConnections)
                .setProfileTimeout(20, TimeUnit.SECONDS)
                .setRegisterForLocationServices(false)

            try {
                TMXProfiling.getInstance().init(config)
            } catch (e: Exception) {
                e.printStackTrace()
                FirebaseCrashlytics.getInstance().recordException(e);
                AnalyticsManager.sendTMXConfigureFailedAnalytics(
                    UtilityMethods.getCurrentTime(), e.message)
            }
            Log.d("TMX profile", "Successfully init-ed ")
        } else {
            // When the flag is off, the same failure event is sent with the fixed reason
            // disabled_by_config. This lets analytics tell a disabled SDK apart from a failed
            // init.
            AnalyticsManager.sendTMXConfigureFailedAnalytics(UtilityMethods.getCurrentTime(), "disabled_by_config")
        }
    }
}
