/*
 * Keyboard action handler that ignores its scope and clears focus through the FocusManager passed
 * in.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusManager

class PasswordDoneAction(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.clearFocus()
    }
}
