/*
 * Copies remote configuration values into PreferencesManager so that the rest of the app can read
 * them locally. fetchFirebaseRemoteConfig starts a fetch-and-activate and also registers a
 * real-time update listener. Every successful activation from either path calls
 * applyConfigChanges. That method launches a background coroutine that reads each key and writes
 * it through a fresh PreferencesManager. The fuel-type JSON and the two numeric tuning strings are
 * parsed with fallbacks. Each pass overwrites the stored values with whatever is active at that
 * moment.
 */
package com.miretra.tenfour.base

import android.content.Context
import android.util.Log
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.ConfigUpdateListener
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigException
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.Gson
import com.miretra.tenfour.ui.transactiondetails.data.FuelTypeList
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class RemoteConfigHelper(private val context: Context) {

  /**
   * Remote-config instance taken in init; every fetch, activation and value read in this class
   * goes through it.
   */
  private val mFirebaseRemoteConfig: FirebaseRemoteConfig

  init {
    mFirebaseRemoteConfig = Firebase.remoteConfig
  }


  /**
   * The two try blocks are independent, so if starting the fetch throws, the update listener is
   * still registered. Exceptions thrown while setting up are only printed.
   */
  fun fetchFirebaseRemoteConfig() {
    try {
      mFirebaseRemoteConfig.fetchAndActivate()
        .addOnCompleteListener(object : OnCompleteListener<Boolean?> {
          override fun onComplete(task: Task<Boolean?>) {
            // A failed fetch leaves both the active values and the stored preferences as they
            // were.
            if (task.isSuccessful) {
              applyConfigChanges()
            }
          }
        })
    }
      catch (e: Exception) {
        e.printStackTrace()
      }

      try {
        mFirebaseRemoteConfig.addOnConfigUpdateListener(object : ConfigUpdateListener {
          override fun onUpdate(configUpdate: ConfigUpdate) {
            // An update only fetches new values. They must be activated before getString and
            // getBoolean return them, so applyConfigChanges waits for this task to succeed.
            mFirebaseRemoteConfig.activate().addOnCompleteListener { task ->
              if (task.isSuccessful) {
                applyConfigChanges()
              }
            }
          }

          // Errors from the real-time listener are only logged; the values stored earlier stay in
          // place.
          override fun onError(error: FirebaseRemoteConfigException) {
            Log.d("REMOTE_CONFIG", "Config update error with code: ${error.code}", error)
          }
        })
      }catch (e: Exception){
        e.printStackTrace()
      }


    }

  /**
   * Returns the launched Job so that a caller can join or cancel it, or null if launching threw.
   * Every preference write then runs in order inside that one coroutine, on Dispatchers.Default
   * rather than the caller's thread.
   */
  internal fun applyConfigChanges(): Job? {
    try {
      return CoroutineScope(Dispatchers.Default).launch {
        if (context != null) {
          val preferencesManager = PreferencesManager(context)

          //LBS
          val loyaltyBarBullets =
            mFirebaseRemoteConfig.getString("loyalty_bar_bullets")

          // The raw string is stored Base64-encoded rather than as-is, so whoever reads it must
          // decode it first; for example "ab" is stored as "YWI=".
          val encodedString: String = Base64.getEncoder().encodeToString(loyaltyBarBullets.toByteArray())
          preferencesManager.setLoyaltyPorgressBarPoints(encodedString)

          val customerSupportNumber =
            mFirebaseRemoteConfig.getString("customer_support_number")
          preferencesManager.setCustomerSupportNumber(customerSupportNumber)

          val customerSupportEmail =
            mFirebaseRemoteConfig.getString("customer_support_email")
          preferencesManager.setCustomerSupportEmail(customerSupportEmail)

          val fuelTypes = mFirebaseRemoteConfig.getString("fuel_types")
          val gson = Gson()
          // Gson gives null for an empty string. Malformed JSON throws; it is caught here, the
          // stored list is left as it was and the later writes still run.
          try {
            val items = gson.fromJson(fuelTypes, FuelTypeList::class.java)
            preferencesManager.setFuelTypesList(items)
          } catch (e: Exception) {
            e.printStackTrace()
          }

          // Both tuning values are read as strings and converted by the helpers below. A
          // non-numeric value falls back to a default instead of stopping the rest of this pass.
          val routeBatchSize = mFirebaseRemoteConfig.getString("route_search_batch_size_android")
          val nthPointTuner = mFirebaseRemoteConfig.getString("nth_point_tuner_android")
          setRouteSearchBatchSize(routeBatchSize, preferencesManager)
          setNthPoint(nthPointTuner, preferencesManager)

          // A boolean key with no remote or in-app default value reads as false, so each flag
          // below is stored as false in that case.
          val websocketForPaymentMethod = mFirebaseRemoteConfig.getBoolean("use_websocket_for_payment_method")
          preferencesManager.setWebSocketForPaymentMethod(websocketForPaymentMethod)

          val inviteFriendEnabled = mFirebaseRemoteConfig.getBoolean("invite_friend_enabled")
          preferencesManager.setInviteFriendEnabled(inviteFriendEnabled)

          val canRegister = mFirebaseRemoteConfig.getBoolean("global_can_register")
          preferencesManager.setGlobalCanRegister(canRegister)

          val canAddPayment = mFirebaseRemoteConfig.getBoolean("global_can_addPayment")
          preferencesManager.setGlobalCanAddPaymentMethod(canAddPayment)

          val useIFrameWebViewForFirstMile = mFirebaseRemoteConfig.getBoolean("use_iframe_for_first_mile")
          preferencesManager.setUseIFrameWebViewForFirstMile(useIFrameWebViewForFirstMile)

          preferencesManager.setGlobalThreatMatrixEnabled(
            mFirebaseRemoteConfig.getBoolean(
              "global_threatmetrix_enabled"
            )
          )
          preferencesManager.setGlobalTMXLoginEnabled(
            mFirebaseRemoteConfig.getBoolean(
              "global_tmx_login_enabled"
            )
          )

          val isPhoneNumberFieldEnabled = mFirebaseRemoteConfig.getBoolean("enable_phone_number_changes")
          preferencesManager.setPhoneNumberFieldEnabled(isPhoneNumberFieldEnabled)

          preferencesManager.setUseFiserv(
            mFirebaseRemoteConfig.getBoolean("use_fiserv"))

          preferencesManager.setEnableSurveys(mFirebaseRemoteConfig.getBoolean("enable_surveys"))

          preferencesManager.setHideFiservCard(mFirebaseRemoteConfig.getBoolean("hide_fiserv_cards"))

          val skipValueProp =
            mFirebaseRemoteConfig.getBoolean("skip_value_prop")
          preferencesManager.setSkipValueProp(skipValueProp)
          // The version is stored as the unparsed string from the prod-named key; no comparison
          // happens here.
          val minimumVersion =
            mFirebaseRemoteConfig.getString("minimum_supported_version_android_prod")

          Log.d("minimumVersion ", "minimumVersion"+minimumVersion)
          preferencesManager.setMinimumVersion(minimumVersion)

        }
      }
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return null
  }

  /**
   * Parses the value as a Long and stores it. If parsing throws, 300 is stored instead. For
   * example, "500" stores 500, while "abc" or "2.5" stores 300.
   */
  private fun setRouteSearchBatchSize(
    batchSize: String, preferencesManager: PreferencesManager) {
    try {
      preferencesManager.setLongPreference(
        "route_search_batch_size_android", batchSize.toLong())
    } catch (e: Exception) {
      preferencesManager.setLongPreference(
        "route_search_batch_size_android", 300L)
    }
  }

  /**
   * Uses the same pattern as the batch size, but the fallback is -1. For example, "10" stores 10,
   * while "x" stores -1.
   */
  private fun setNthPoint(
    nthPoint: String, preferencesManager: PreferencesManager) {
    try {
      preferencesManager.setLongPreference("nth_point_tuner_android",
        nthPoint.toLong())
    } catch (e: Exception) {
      preferencesManager.setLongPreference("nth_point_tuner_android", -1L)
    }
  }
}
