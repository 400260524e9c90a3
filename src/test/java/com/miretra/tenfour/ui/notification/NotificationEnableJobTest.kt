package com.miretra.tenfour.ui.notification

import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.AppTestRunner
import com.miretra.tenfour.R
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.ui.MainActivity
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import sdk.pendo.io.Pendo

/** Job 11: the notification screen asks for POST_NOTIFICATIONS, records the answer, then opens the shell. */
@RunWith(AppTestRunner::class)
class NotificationEnableJobTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    @get:Rule val standIn = StandInRule()
    private val server get() = standIn.server
    private val app get() = ApplicationProvider.getApplicationContext<Application>()

    private val screen = ScreenWaits(compose)

    @Test
    fun permissionAnswerIsRecordedAndTheShellOpens() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        screen.waitFor("Get started now")
        // Nothing in the app navigates to this route yet: go there on the app's own NavController.
        compose.runOnUiThread { Pendo.composeNavigationController!!.navigate(NotificationEnableRoute().path) }
        val allow = app.getString(R.string.enable_notifications_allow)
        screen.waitFor(allow)
        val preferences = GlobalContext.get().get<PreferencesManager>()
        val shadow = shadowOf(activity)

        for (granted in listOf(true, false)) {
            shadowOf(app).denyPermissions(Manifest.permission.POST_NOTIFICATIONS)
            compose.onNodeWithText(allow).performClick()
            // The system's permission dialog: the app asked for POST_NOTIFICATIONS alone.
            val asked = shadow.peekNextStartedActivityForResult().intent
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", asked.action)
            val names = asked.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES")!!
            assertArrayEquals(arrayOf(Manifest.permission.POST_NOTIFICATIONS), names)
            val result = if (granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
            if (granted) shadowOf(app).grantPermissions(*names)
            shadow.receiveResult(
                asked, Activity.RESULT_OK,
                Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", intArrayOf(result))
            )
            shadowOf(Looper.getMainLooper()).idle()

            assertEquals(granted, preferences.getNotificationOn())
            assertEquals(BottomNavActivity::class.java.name, shadow.nextStartedActivity.component!!.className)
        }
    }
}
