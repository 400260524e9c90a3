/*
 * Keyboard-action callback that behaves like the email one: it ignores its scope and clears focus.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

private class ClearFocusOnPasswordDone(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(receiver: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
