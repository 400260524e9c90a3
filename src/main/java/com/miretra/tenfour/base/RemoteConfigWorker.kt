/*
 * Fetches Firebase Remote Config in the background through WorkManager and copies the values into
 * PreferencesManager. doWork blocks its worker thread on the fetch and on the helper's job. It
 * reports success, or retry if either step throws. The private applyConfigChanges reads each key
 * from the shared instance and stores it. The two numeric keys go through parse helpers that store
 * a fallback when parsing fails.
 */
package com.miretra.tenfour.base

import android.content.Context
import android.util.Log
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList
import java.util.Base64
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await

class RemoteConfigWorker(private val context: Context, workerParams: WorkerParameters) :
    Worker(context, workerParams) {

    /**
     * Default Remote Config instance, shared by doWork and applyConfigChanges, so reads see the
     * values activated last.
     */
    private val mFirebaseRemoteConfig = Firebase.remoteConfig

    override fun doWork(): Result {

        // The fetch and the preference writes are awaited, so the result reflects whether
        // values were applied.
        return try {

            // Blocking is acceptable because a Worker's doWork already runs off the main thread,
            // and it lets await and join finish before a Result is returned.
            runBlocking {
                mFirebaseRemoteConfig.fetchAndActivate().await()
                // Values are copied only after a successful fetch and activate. On
                // failure, stored preferences keep their previous values. The helper
                // copies every key this worker does and the feature flags besides.
                RemoteConfigHelper(context).applyConfigChanges()?.join()
            }

            Result.success()
        } catch (exception: Exception) {
            exception.printStackTrace()
            Result.retry()
        }
    }

    private fun applyConfigChanges() {
        val sharedPref = PreferencesManager(context)

        // The loyalty string is stored Base64-encoded, so readers must decode it; for example ab
        // is stored as YWI=.
        val updatedString = mFirebaseRemoteConfig.getString("loyalty_bar_bullets")
        sharedPref.setLoyaltyPorgressBarPoints(
            Base64.getEncoder().encodeToString(updatedString.toByteArray())
        )

        val csNumber = mFirebaseRemoteConfig.getString("customer_support_number")
        sharedPref.setCustomerSupportNumber(csNumber)

        val csEmail = mFirebaseRemoteConfig.getString("customer_support_email")
        sharedPref.setCustomerSupportEmail(csEmail)

        // A malformed fuel_types JSON throws here, before any later key is written.
        sharedPref.setFuelTypesList(
            Gson().fromJson(
                mFirebaseRemoteConfig.getString("fuel_types"),
                FuelTypeList::class.java
            )
        )

        // Both tuning values are read as strings and parsed in the helpers, so a missing key,
        // which reads as an empty string, still leaves a number stored.
        val routeSearchBatchSize =
            mFirebaseRemoteConfig.getString("route_search_batch_size_android")

        val nthPoint = mFirebaseRemoteConfig.getString("nth_point_tuner_android")

        setRouteSearchBatchSize(routeSearchBatchSize, sharedPref)

        setNthPoint(nthPoint, sharedPref)

        val useWebsocketForPaymentMethod =
            mFirebaseRemoteConfig.getBoolean("use_websocket_for_payment_method")
        sharedPref.setWebSocketForPaymentMethod(useWebsocketForPaymentMethod)
        val inviteFriendEnabled = mFirebaseRemoteConfig.getBoolean("invite_friend_enabled")
        sharedPref.setInviteFriendEnabled(inviteFriendEnabled)

        val globalCanRegister = mFirebaseRemoteConfig.getBoolean("global_can_register")
        sharedPref.setGlobalCanRegister(globalCanRegister)

        val globalCanAddPaymentMethod = mFirebaseRemoteConfig.getBoolean("global_can_addPayment")
        sharedPref.setGlobalCanAddPaymentMethod(globalCanAddPaymentMethod)

        val minimumVersion =
            mFirebaseRemoteConfig.getString("minimum_supported_version_android_prod")
        Log.d("minimumVersion ", "minimumVersion" + minimumVersion)
        sharedPref.setMinimumVersion(minimumVersion)


    }

    /**
     * Stores the parsed batch size; a value that is not a whole number, such as an empty string or
     * 12.5, stores 300 instead, while 450 stores 450.
     */
    private fun setRouteSearchBatchSize(
        routeSearchBatchSize: String,
        preferencesManager: PreferencesManager,
    ) {
        try {
            preferencesManager.setLongPreference(
                "route_search_batch_size_android",
                routeSearchBatchSize.toLong()
            )
        } catch (exception: Exception) {
            preferencesManager.setLongPreference(
                "route_search_batch_size_android",
                300L
            )
        }
    }

    /**
     * Same pattern as the batch size, but an unparseable value stores -1.
     */
    private fun setNthPoint(
        nthPoint: String,
        preferencesManager: PreferencesManager,
    ) {
        try {
            preferencesManager.setLongPreference(
                "nth_point_tuner_android",
                nthPoint.toLong()
            )
        } catch (exception: Exception) {
            preferencesManager.setLongPreference(
                "nth_point_tuner_android",
                -1
            )
        }
    }

}
