package com.miretra.tenfour.base

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.AppWideSupport.remoteValues
import com.miretra.tenfour.base.AppWideSupport.runRemoteConfigWorker
import com.miretra.tenfour.base.AppWideSupport.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin

/**
 * Remote config sync: the hourly worker copies each key into preferences, and the live-update
 * listener the application registers at start does the same when an update arrives.
 */
@RunWith(AppTestRunner::class)
class RemoteConfigSyncTest {
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Before
    fun start() = FakeAndroidKeyStore.install()

    @After
    fun stop() {
        AppWideSupport.clearRemoteValues()
        stopKoin()
    }

    @Test
    fun workerAndLiveUpdatesCopyRemoteValuesIntoPreferences() {
        val preferences = PreferencesManager(context)
        remoteValues(mapOf(
            "customer_support_number" to "8005550100",
            "loyalty_bar_bullets" to "[1]",
            "route_search_batch_size_android" to "not a number",
            "nth_point_tuner_android" to "5",
            "global_can_register" to true,
            "global_threatmetrix_enabled" to true,
            "minimum_supported_version_android_prod" to "3",
            "fuel_types" to "not json",
        ))
        // The worker ends once the values are stored; a malformed fuel type list stops no other key.
        runRemoteConfigWorker(context)
        assertEquals("3", preferences.getMinimumVersion())
        assertEquals("8005550100", preferences.getCustomerSupportNumber())
        assertEquals("WzFd", preferences.getLoyaltyPorgressBarPoints())
        assertEquals(300L, preferences.getLongPreference("route_search_batch_size_android"))
        assertEquals(5L, preferences.getLongPreference("nth_point_tuner_android"))
        assertTrue(preferences.getGlobalCanRegister())
        assertTrue(preferences.globalThreatMatrixEnabled)

        // A live update (the realtime service fetching new values) reaches preferences without the worker.
        remoteValues(mapOf("customer_support_number" to "8005550199", "minimum_supported_version_android_prod" to "4"))
        Firebase.remoteConfig.fetchAndActivate()
        waitFor { preferences.getMinimumVersion() == "4" }
        assertEquals("8005550199", preferences.getCustomerSupportNumber())
    }
}
