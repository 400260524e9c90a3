/*
 * Keyboard-action callback that ignores its scope and simply clears focus through the held
 * FocusManager.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

private class ClearFocusOnEmailDone(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(receiver: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
