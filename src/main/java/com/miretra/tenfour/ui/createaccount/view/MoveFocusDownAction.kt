/*
 * Keyboard action that moves focus to the next focusable element below, so the keyboard action key
 * steps from one field to the following one.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class MoveFocusDownAction(private var focusManager: FocusManager) :
    (KeyboardActionScope) -> Unit {
    override fun invoke(keyboardActionScope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }

}
