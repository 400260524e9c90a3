/*
 * Decides whether the installed build is older than a minimum version stored in preferences and
 * publishes the answer in forceUpdateFlow. checkForceUpdate reads the minimum through
 * PreferencesManager and compares it with the package's version code. It sets the flow true only
 * when the installed code is lower, and every exception path sets it false.
 */
package com.miretra.tenfour.base

import android.content.Context
import android.content.pm.PackageManager
import android.util.Log
import kotlinx.coroutines.flow.MutableStateFlow

class ForceUpdateManager(private val context: Context) {

    var forceUpdateFlow = MutableStateFlow(false)

    fun checkForceUpdate() {
        val packageManager = context.packageManager
        val packageName = context.packageName
        val preferencesManager = PreferencesManager(context)
        val minimumVersionCode = preferencesManager.getMinimumVersion()
        try {
            val packageInfo = packageManager.getPackageInfo(packageName, 0)
            val versionName = packageInfo.versionName
            val versionCode = packageInfo.longVersionCode.toInt()
            Log.d("App Version", "Version Name: $versionName")
            Log.d("App Version", "Version Code: $versionCode")
            Log.d("App Version", "minimumVersionCode Code: $minimumVersionCode")
            // With installed code 12, a minimum of 15 sets the flag true and a minimum of 10 sets
            // it false.
            if (versionCode >= minimumVersionCode.toInt()) {
                forceUpdateFlow.value = false
            } else {
                forceUpdateFlow.value = true
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            forceUpdateFlow.value = false
        } catch (e: NumberFormatException) {
            forceUpdateFlow.value = false
        } catch (e: Exception) {
            forceUpdateFlow.value = false
        }
    }
}
