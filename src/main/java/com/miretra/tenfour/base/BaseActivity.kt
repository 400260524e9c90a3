/*
 * Sets up a Compose screen for subclasses and shows dialogs over it when the network is lost or
 * the installed build is below a stored minimum version. onCreate builds a connectivity observer
 * and a ForceUpdateManager, then sets content that collects the connectivity status and the
 * force-update flag as state. Each recomposition draws the subclass content, then the network-lost
 * dialog if airplane mode is on or the status is Lost, then the force-update dialog if the flag is
 * true. onStart re-runs the version check, which sets the flag that the content observes.
 */
package com.miretra.tenfour.base

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.util.DisplayMetrics
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.miretra.tenfour.R
import com.miretra.tenfour.network.ConnectivityObserver
import com.miretra.tenfour.network.NetworkConnectivityObserver
import com.miretra.tenfour.network.NetworkLostDialog

/**
 * The base activity for handling connectivity status
 *
 */
abstract class BaseActivity : ComponentActivity() {

    private lateinit var connectivityObserver: ConnectivityObserver
    private lateinit var forceUpdateManager: ForceUpdateManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Both helpers use the application context, so they do not hold a reference to this
        // activity.
        connectivityObserver = NetworkConnectivityObserver(applicationContext)
        forceUpdateManager = ForceUpdateManager(applicationContext)


        setContent {

            // The initial value Unavailable shows no dialog, because only Lost (or airplane mode)
            // triggers one.
            val status by connectivityObserver.observe().collectAsState(initial = ConnectivityObserver.Status.Unavailable)
            // This is false until checkForceUpdate runs in onStart, so the update dialog never
            // appears on the first frame.
            val showForceUpdate by forceUpdateManager.forceUpdateFlow.collectAsState()

            // Subclass content is composed on every pass, and the dialogs are added alongside it
            // rather than in its place.
            startLoadingContent()
            checkConnectivityStatus(status)
            if (showForceUpdate) {
                showForceUpdateDialog()
            }

        }

        // This runs after setContent has been called, and it changes only this activity's
        // resources.
        adjustFontScale()
    }

    override fun onStart() {
        super.onStart()

        // Check for force update every time the activity starts
        if (::forceUpdateManager.isInitialized) {
            // This reads the stored minimum and sets forceUpdateFlow, which recomposes the content
            // to show or hide the update dialog.
            forceUpdateManager.checkForceUpdate()
        }
    }

    /**
     * Start loading contents
     *
     */
    @Composable
    abstract fun startLoadingContent()


    /**
     * Check network connection status
     *
     * @param status
     */
    @Composable
    fun checkConnectivityStatus(status: ConnectivityObserver.Status) {
        val context = applicationContext
        // The airplane-mode setting is read directly rather than observed, so it is re-evaluated
        // only when this composable recomposes.
        if (isAirplaneModeOn(context) || status == ConnectivityObserver.Status.Lost) {
            // A new PreferencesManager for this activity is built on each call and handed to the
            // dialog.
            showNetworkLostDialog(PreferencesManager(this@BaseActivity))
        }
    }

    /**
     * Checks if airplane mode is on.
     *
     * @param context The application context.
     * @return True if airplane mode is on, false otherwise.
     */
    private fun isAirplaneModeOn(context: Context): Boolean {
        // If the setting is missing, the default 0 counts as off; any nonzero value counts as on.
        return Settings.Global.getInt(
            context.contentResolver,
            Settings.Global.AIRPLANE_MODE_ON,
            0
        ) != 0
    }

    /**
     * Show network lost dialog
     *
     * @param preferencesManager
     */
    @Composable
    fun showNetworkLostDialog(preferencesManager: PreferencesManager) {
        NetworkLostDialog(
            preferencesManager = preferencesManager,
            painterResource(R.drawable.ic_no_network),
            stringResource(R.string.no_network_title),
            stringResource(R.string.no_network_desc)
        )
    }

    @Composable
    fun showForceUpdateDialog() {
        // The redirect callback opens the store listing for this app's fixed package id.
        ForceUpdateDialog(
            icon = painterResource(R.drawable.ic_triangle),
            title = stringResource(R.string.app_force_update_title),
            description = stringResource(R.string.app_force_update_desc),
            onRedirectToGooglePlay = {
                openGooglePlayStore("com.miretra.tenfour")
            }
        )
    }

    /**
     * Cap the font scale of the activity's resources at 1.2
     *
     */
    private fun adjustFontScale() {
        try {
            val configuration: Configuration = resources.configuration
            // Only scales above 1.2 are changed. For example, 1.5 becomes 1.2, while 1.0 is left
            // as is.
            if (configuration.fontScale > 1.2f) {
                configuration.fontScale = 1.2f
                val metrics: DisplayMetrics = resources.displayMetrics
                val wm =
                    getSystemService(WINDOW_SERVICE) as WindowManager
                wm.defaultDisplay.getMetrics(metrics)
                // With density 2.0 and the capped scale 1.2, scaledDensity becomes 2.4.
                metrics.scaledDensity = configuration.fontScale * metrics.density
                // If any step throws, the exception is swallowed and the original font scale
                // stays.
                resources.updateConfiguration(configuration, metrics)
            }
        } catch (e: Exception) {
            // Do nothing
        }
    }

    /**
     * Redirect to the given package in the Google Play Store
     */
    private fun openGooglePlayStore(packageName: String) {
        try {
            // The market scheme is handled by the store app when one is installed.
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        } catch (anf: ActivityNotFoundException) {
            // This runs only when no activity accepts the market URI; it opens the same listing
            // over the web instead.
            val intent = Intent(
                Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)
            )
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            startActivity(intent)
        }
    }
}
