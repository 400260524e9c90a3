package com.miretra.tenfour.service

import com.miretra.tenfour.StandInRule
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import androidx.core.os.bundleOf
import androidx.test.core.app.ApplicationProvider
import com.google.firebase.messaging.RemoteMessage
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.FakeAndroidKeyStore
import com.miretra.tenfour.base.AppWideSupport.waitFor
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.salesforce.marketingcloud.sfmcsdk.SFMCSdk
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.StandInUser

/** Push: FCMService keeps the token and posts a message that opens the app's start; Salesforce push gets the contact key. */
@RunWith(AppTestRunner::class)
class PushTest {
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val context: Context get() = ApplicationProvider.getApplicationContext()

    @Test
    fun newTokenIsKeptAndAMessageIsPostedOnItsChannelOpeningTheAppStart() {
        // setupService creates the service and runs its creation step, so its callbacks can then
        // be called directly.
        val service = Robolectric.setupService(FCMService::class.java)
        service.onNewToken("fcm-token-1")
        // Read back through a separate PreferencesManager, so the check passes only if the service
        // stored the token where any instance sees it.
        assertEquals("fcm-token-1", PreferencesManager(context).getFcmDeviceToken())

        service.onMessageReceived(RemoteMessage(bundleOf("gcm.n.e" to "1", "gcm.n.title" to "Fuel code ready", "gcm.n.body" to "Pump 4")))
        // single() fails on zero or several notifications, so the message must post exactly one.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals(FCMService.CHANNEL_ID, notification.channelId)
        assertEquals("Fuel code ready", notification.extras.getString(Notification.EXTRA_TITLE))
        // The shadow's saved intent is the one the notification's tap would fire.
        val tap = shadowOf(notification.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component?.className)
    }

    @Test
    fun salesforcePushIsConfiguredAtStartAndGetsTheUsersContactKey() {
        assertNotNull(SFMCSdk.config)
        val user = server.state.addUser(StandInUser(email = "kai@example.com", password = "Diesel#2024"))
        // Taken from Koin's global container, the same place the app's components get it from.
        val preferences = GlobalContext.get().get<PreferencesManager>()
        // The access token is built from the user's id, and the email is set, so the lookup below
        // runs as this user.
        preferences.setAccessToken("at-${user.id}-session")
        preferences.userEmail = user.email

        // The lookup finishes asynchronously, so its result is awaited below.
        GlobalContext.get().get<FindFuelScreenViewModel>().getUserForSFMContactKey()
        // The expected key is "SC" followed by the stored carrier id; a carrier id of 123, for
        // example, gives SC123.
        waitFor { SFMCSdk.profileId != null && SFMCSdk.profileId == "SC" + preferences.getCarrierID() }
        assertTrue(SFMCSdk.isPushEnabled)
    }
}
