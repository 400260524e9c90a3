package com.miretra.tenfour.ui.findfuel

import android.app.Activity
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import com.miretra.tenfour.R
import com.miretra.tenfour.ShellStand
import com.miretra.tenfour.ui.bottomnav.view.BottomNavActivity
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter

/** Fuel code test support: the shell near Fort Worth ([nearFortWorth]) with Prairie Fuel Stop's detail open. */
fun ShellStand.atPrairieFuelStop(compose: ComposeTestRule): BottomNavActivity {
    prefs.setHaveAskedForNotificationPermission(true)
    prefs.setToolTipDisplayed(true)
    val activity = nearFortWorth()
    compose.tap("Prairie Fuel Stop")
    waitFor("8700 South Fwy")
    return activity
}

/** The confirm sheet of Prairie Fuel Stop, from its "Get fuel code". */
fun ShellStand.confirmSheet(compose: ComposeTestRule): BottomNavActivity = atPrairieFuelStop(compose).also {
    waitFor(text(R.string.get_fuel_code))
    compose.tap(text(R.string.get_fuel_code))
    waitFor(text(R.string.temporary_hold).take(20))
}

/**
 * Taps the first control that shows [text], as accessibility does (the tab bar may cover it); a
 * clickable text, which has no click action, by a touch.
 */
fun ComposeTestRule.tap(text: String) {
    val controls = onAllNodes(hasText(text, substring = true) and hasClickAction())
    if (controls.fetchSemanticsNodes().isNotEmpty()) controls.onFirst().performSemanticsAction(SemanticsActions.OnClick)
    else onAllNodesWithText(text, substring = true).onFirst().performClick()
}

/** The activity goes to the background and comes back; its screens see the pause before the resume. */
fun Activity.pauseAndResume(compose: ComposeTestRule) {
    ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, this, "performPause")
    compose.waitForIdle()
    ReflectionHelpers.callInstanceMethod<Any>(Activity::class.java, this, "performResume",
        ClassParameter.from(Boolean::class.javaPrimitiveType, false), ClassParameter.from(String::class.java, "test"))
}
