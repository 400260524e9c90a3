/*
 * Keyboard action callback that moves focus downward through the focus manager, the same as the
 * other focus-down actions.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class FocusDownAfterPhone(private val focusManager: FocusManager) :
    Function1<KeyboardActionScope, Unit> {
    override fun invoke(scope: KeyboardActionScope) {
        // The scope is unused; the focus manager's downward search picks the target.
        focusManager.moveFocus(FocusDirection.Down)
    }
}
