/*
 * Fits the KeyboardActions callback type; when run it moves focus down one element and ignores the
 * scope passed in.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class MoveFocusDownOnKeyboardAction(
    private val focusManager: FocusManager
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
