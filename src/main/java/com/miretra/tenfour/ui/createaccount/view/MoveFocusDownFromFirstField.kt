/*
 * Keyboard-action callback that moves focus one step down through the focus manager and ignores
 * the action scope it is given.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class MoveFocusDownFromFirstField(private val focusManager: FocusManager) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
