package com.miretra.tenfour

import android.os.Looper
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onAllNodesWithText
import org.robolectric.Shadows.shadowOf

/**
 * Waiting on the app's screens in a test: the main looper is idled while Compose waits, so work
 * posted from the app's other threads lands. Texts match whole, or as a part with [substring].
 */
open class ScreenWaits(private val compose: ComposeTestRule, private val substring: Boolean = false) {
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles until [what] holds; on a timeout the screen's text is printed. */
    fun waitFor(what: () -> Boolean) = try {
        compose.waitUntil(20_000) { idle(); what() }
    } catch (e: Throwable) {
        println("=== screen at timeout: " + ScreenReport.texts(compose))
        throw e
    }

    fun waitFor(text: String) = waitFor { shown(text) }

    fun shown(text: String) = compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty()

    fun tagged(tag: String) = compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isNotEmpty()
}
