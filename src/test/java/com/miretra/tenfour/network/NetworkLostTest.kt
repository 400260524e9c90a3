/*
 * Checks that MainActivity shows the no-network dialog for two triggers: a lost-network callback
 * while it runs, and airplane mode already on at start. The dialog is found by its title string.
 */
package com.miretra.tenfour.network

import com.miretra.tenfour.StandInRule
import android.content.Context
import android.net.ConnectivityManager
import android.provider.Settings
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.MainActivity
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import standin.StandInServer

/** No-network dialog: BaseActivity shows it when the connectivity manager reports the network lost, or airplane mode is on. */
@RunWith(AppTestRunner::class)
class NetworkLostTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context get() = ApplicationProvider.getApplicationContext()
    private val title get() = context.getString(R.string.no_network_title)

    @Test
    fun lostNetworkShowsTheNoNetworkDialog() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // The dialog is absent at first, so its later appearance can only come from the callback.
        compose.onNodeWithText(title).assertDoesNotExist()

        val connectivity = context.getSystemService(ConnectivityManager::class.java)
        // Calls onLost on every network callback registered with the shadow connectivity manager,
        // passing a new shadow network.
        shadowOf(connectivity).networkCallbacks.forEach { it.onLost(ShadowNetwork.newInstance(1)) }
        compose.onNodeWithText(title).assertIsDisplayed()
    }

    @Test
    fun airplaneModeShowsTheNoNetworkDialog() {
        // Airplane mode is on before the activity is built, so the check at startup sees it; 1
        // means on.
        Settings.Global.putInt(context.contentResolver, Settings.Global.AIRPLANE_MODE_ON, 1)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        compose.onNodeWithText(title).assertIsDisplayed()
    }
}
