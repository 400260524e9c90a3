/*
 * Keyboard action callback that moves focus one step downward through the supplied focus manager.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class FocusDownAction(private val focusManager: FocusManager) :
    Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        // The action scope is unused; the focus manager picks the next field.
        focusManager.moveFocus(FocusDirection.Down)
    }
}
