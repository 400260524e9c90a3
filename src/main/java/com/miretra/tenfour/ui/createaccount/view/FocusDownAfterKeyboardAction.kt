/*
 * Keyboard action callback that moves focus one step down through the FocusManager and ignores the
 * action scope. It behaves the same as FocusDownKeyboardAction.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class FocusDownAfterKeyboardAction(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
