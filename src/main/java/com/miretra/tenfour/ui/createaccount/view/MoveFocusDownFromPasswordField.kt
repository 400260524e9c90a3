/*
 * Keyboard-action callback, identical in behavior to the other move-down handlers: it ignores its
 * scope and moves focus down through the focus manager.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager

class MoveFocusDownFromPasswordField(private val focusManager: FocusManager) :
    (KeyboardActionScope) -> Unit {
        override fun invoke(scope: KeyboardActionScope) {
            focusManager.moveFocus(FocusDirection.Down)

        }
    }
