/*
 * Keyboard action callback that moves focus down through the FocusManager and does not use the
 * KeyboardActionScope argument. Its body is identical to FocusDownAfterKeyboardAction.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

internal class FocusDownKeyboardAction(
    private val focusManager: FocusManager,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        focusManager.moveFocus(FocusDirection.Down)
    }
}
