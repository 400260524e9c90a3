/*
 * Sets up process-wide services once at app start: Firebase, Koin dependency injection, the
 * Marketing Cloud push SDK and analytics. It then configures Firebase Remote Config, fetches it
 * once and schedules a background worker that runs hourly. onCreate runs these steps in a fixed
 * order, with Firebase initialized before Remote Config is read. The companion object keeps the
 * Application instance, so code without a Context can reach the application context through
 * baseApplicationContext once onCreate has run.
 */
package com.miretra.tenfour.application

import android.app.Application
import android.content.Context
import androidx.work.Constraints
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.google.firebase.FirebaseApp
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import com.salesforce.marketingcloud.MarketingCloudConfig
import com.salesforce.marketingcloud.notifications.NotificationCustomizationOptions
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdkModuleConfig
import com.salesforce.marketingcloud.sfmcsdk.modules.push.PushModuleConfig
import com.miretra.tenfour.R
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.base.RemoteConfigHelper
import com.miretra.tenfour.base.RemoteConfigWorker
import com.miretra.tenfour.di.appModule
import com.miretra.tenfour.ui.ScreenConstants
import java.util.concurrent.TimeUnit
import kotlin.collections.listOf
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

class BackoffApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        // This is assigned before any other setup, so the steps below, and anything they call, can
        // already read baseApplicationContext.
        instance = this
        initFirebase()
        initKoin()
        initSfm()
        AnalyticsManager.initPendoSDK(this)
        AnalyticsManager.initFacebookLogger(this)
        // This depends on the FirebaseApp that initFirebase set up above.
        val remoteConfig = Firebase.remoteConfig
        val configSettings = remoteConfigSettings {
            minimumFetchIntervalInSeconds = ScreenConstants.REMOTE_CONFIG_MINIMUM_FETCH_INTERVAL
        }
        remoteConfig.setConfigSettingsAsync(configSettings)
        // Live updates between the hourly runs of the worker below.
        RemoteConfigHelper(this).fetchFirebaseRemoteConfig()
        // With this constraint, WorkManager holds a run while the battery is low, so a run can
        // come later than the hourly period.
        val constraints = Constraints.Builder()
            .setRequiresBatteryNotLow(true)
            .build()
        // The first run becomes due about 100 ms after enqueueing, and later runs come once per
        // hour.
        val myWorkRequest = PeriodicWorkRequestBuilder<RemoteConfigWorker>(1, TimeUnit.HOURS)
            .setInitialDelay(100,TimeUnit.MILLISECONDS)
            .setConstraints(constraints)
            .build()
        WorkManager.getInstance(this).enqueue(myWorkRequest)
    }
    private fun initKoin() {
        startKoin {
            androidContext(this@BackoffApplication)
            androidLogger(Level.ERROR)
            // appModule is the only Koin module registered here.
            modules(listOf(appModule))
        }
    }
    private fun initFirebase() {
        FirebaseApp.initializeApp(this)
    }

    private fun initSfm() {
        val context: Context = applicationContext as Application
        val sdkConfig = SFMCSdkModuleConfig.Builder()
        val marketingCloudModuleConfigBuilder: MarketingCloudConfig.Builder =
            MarketingCloudConfig.builder()
        // These four values are read from string resources bundled with the app.
        marketingCloudModuleConfigBuilder.setApplicationId(resources.getString(R.string.sm_app_id))
        marketingCloudModuleConfigBuilder.setAccessToken(resources.getString(R.string.sm_access_token))
        marketingCloudModuleConfigBuilder.setSenderId(resources.getString(R.string.fcm_sender_id))
        marketingCloudModuleConfigBuilder.setMarketingCloudServerUrl(resources.getString(R.string.sm_app_endpoint))
        marketingCloudModuleConfigBuilder.setNotificationCustomizationOptions(
            NotificationCustomizationOptions.create(R.drawable.ic_app_logo)
        )
        val marketingCloudConfig: MarketingCloudConfig =
            marketingCloudModuleConfigBuilder.build(applicationContext)
        sdkConfig.setPushModuleConfig(
            marketingCloudConfig as PushModuleConfig?
        )
        // The completion callback ignores the status it receives.
        SFMCSdk.configure(context, sdkConfig.build()) { _ ->
        }
    }

    companion object {
        private var instance: Application? = null

        /**
         * The !! throws NullPointerException if this is read before onCreate has set instance.
         */
        val baseApplicationContext: Context
            get() = instance!!.applicationContext
    }
}
