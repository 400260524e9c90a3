/*
 * Stores each refreshed device token through PreferencesManager and shows incoming messages as
 * high-importance notifications that open MainActivity in a fresh task. onMessageReceived builds
 * the intent, the pending intent and the channel before it checks the payload, so a data-only
 * message still registers the channel but posts nothing.
 */
package com.miretra.tenfour.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.MainActivity

/**
 * Posts one notification per incoming message that carries a notification payload; tapping it
 * restarts the app at MainActivity, the launcher that opens on the splash flow.
 */
class FCMService : FirebaseMessagingService() {

    private val TAG = "FireBaseMessageService"

    companion object {
        /**
         * The channel registration and the builder both use this ID, and a channel is identified
         * by it, so changing the value creates a separate channel rather than renaming the
         * existing one.
         */
        val CHANNEL_ID = "BACKOFF_NOTIFICATION"
    }

    override fun onNewToken(token: String) {
        // Overwrites the stored token each time Firebase issues a new one, so the saved value is
        // the most recent token.
        val preferencesManager = PreferencesManager(applicationContext)
        preferencesManager.setFcmDeviceToken(token)
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)

        // Creating a pending intent and wrapping our intent
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // NEW_TASK together with CLEAR_TASK discards the app's open activities, so a tap restarts
        // from MainActivity instead of stacking it on the current screen.
        val intent = Intent(applicationContext, MainActivity::class.java).apply {
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
            addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        // FLAG_ONE_SHOT lets this pending intent fire only once, and FLAG_IMMUTABLE stops the
        // sender from altering the wrapped intent.
        val pendingIntent: PendingIntent = PendingIntent.getActivity(
            this,
            0,
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notificationChannel: NotificationChannel =
            NotificationChannel(CHANNEL_ID, "Backoff Notification", NotificationManager.IMPORTANCE_HIGH)

        // Re-creating a channel with an existing ID keeps the settings the user has changed, so
        // doing it on every message does not reset them.
        notificationManager.createNotificationChannel(notificationChannel)

        val notification = NotificationCompat.Builder(this, CHANNEL_ID)
        remoteMessage.notification?.let { remoteNotification ->
            notification.setContentTitle(remoteNotification.title)
                .setContentText(remoteNotification.body)
                .setSmallIcon(R.mipmap.ic_launcher_foreground)
                .setAutoCancel(true)
                .setContentIntent(pendingIntent)
                .setChannelId(CHANNEL_ID)
                .setPriority(NotificationCompat.PRIORITY_HIGH)

            // Because the ID is fixed at 1, a newer message replaces the notification still
            // showing instead of adding a second one.
            notificationManager.notify(1, notification.build())
        }

    }

}
