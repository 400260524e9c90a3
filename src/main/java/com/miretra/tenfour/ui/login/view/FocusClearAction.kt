/*
 * Keyboard action handler that ignores its KeyboardActionScope and removes focus through the
 * FocusManager it was built with.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class FocusClearAction(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
