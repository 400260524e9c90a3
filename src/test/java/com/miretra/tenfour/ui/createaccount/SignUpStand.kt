package com.miretra.tenfour.ui.createaccount

import android.content.Context
import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.miretra.tenfour.R
import com.miretra.tenfour.ScreenWaits
import com.miretra.tenfour.StandInRule
import com.miretra.tenfour.base.AppWideSupport
import com.miretra.tenfour.base.PreferencesManager
import com.miretra.tenfour.base.RemoteConfigHelper
import com.miretra.tenfour.ui.MainActivity
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Set-up shared by the sign-up side's tests: the stand-in server, registration open, waits, the sign-up's steps. */
class SignUpStand(private val compose: ComposeTestRule, private val standIn: StandInRule) : ScreenWaits(compose, substring = true) {
    val context: Context get() = ApplicationProvider.getApplicationContext()
    val server get() = standIn.server

    fun start(values: Map<String, Any> = emptyMap()) {
        // Registration open (remote config global_can_register) and the test's values, fetched the way the app does
        AppWideSupport.remoteValues(mapOf("global_can_register" to "true") + values)
        RemoteConfigHelper(context).fetchFirebaseRemoteConfig()
        val prefs = GlobalContext.get().get<PreferencesManager>()
        AppWideSupport.waitFor(10_000) { prefs.getGlobalCanRegister() }
    }

    fun stop() {
        System.clearProperty("tenfour.remoteconfig.file")
    }

    fun text(id: Int) = context.getString(id)

    /** MainActivity from the app's start: welcome's Get started now, the privacy policy's Accept, the account form. */
    fun openForm(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { shown("Get started now") }
        compose.onNodeWithText("Get started now").performClick()
        waitFor { shown(text(R.string.accept)) }
        compose.onNodeWithText(text(R.string.accept)).performClick()
        waitFor { tagged("subTitle") }
        return activity
    }

    fun field(tag: String, value: String) =
        compose.onNodeWithTag(tag).performScrollTo().performTextReplacement(value)

    fun submit() =
        compose.onNodeWithText(text(R.string.continue_button)).performScrollTo().performClick()

    /** The login-preference dialog's "stay logged in" and Continue, up to the success screen. */
    fun keepSignedIn() {
        waitFor { shown(text(R.string.setup_persistent_login_option_1)) }
        // The dialog's own window: its nodes are clicked through their click actions
        compose.onNodeWithText(text(R.string.setup_persistent_login_option_1)).performSemanticsAction(SemanticsActions.OnClick)
        compose.onAllNodesWithText(text(R.string.continue_button)).onLast().performSemanticsAction(SemanticsActions.OnClick)
        waitFor { shown(text(R.string.account_created_success_title)) }
    }

    /** The success screen's Get started where the sign-in policy asks no MFA enrolment: the activity it starts. */
    fun getStartedWithoutMfa(activity: MainActivity): Intent {
        server.state.mfaEnrollmentRequired = false
        while (shadowOf(activity).nextStartedActivity != null) Unit
        compose.onNodeWithText(text(R.string.account_created_start)).performClick()
        waitFor { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }
}
