/*
 * Handles Delete and Backspace on the sixth code digit and always reports those keys as handled,
 * returning false for every other key. If the value recorded before digit6's latest change is
 * empty, it clears digit5focus and calls requestFocus with all fields and flags. Otherwise it only
 * empties digit6.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlin.jvm.internal.Ref

class Digit6KeyHandler(
    private val oldValue6: Ref.ObjectRef<String>,
    private val digit6: MutableState<String>,
    private val digit5focus: MutableState<Boolean>,
    private val text1: FocusRequester,
    private val text2: FocusRequester,
    private val text3: FocusRequester,
    private val text4: FocusRequester,
    private val text5: FocusRequester,
    private val text6: FocusRequester,
    private val btn: FocusRequester,
    private val digit1: MutableState<String>,
    private val digit1focus: MutableState<Boolean>,
    private val digit2: MutableState<String>,
    private val digit2focus: MutableState<Boolean>,
    private val digit3: MutableState<String>,
    private val digit3focus: MutableState<Boolean>,
    private val digit4: MutableState<String>,
    private val digit4focus: MutableState<Boolean>,
    private val digit5: MutableState<String>
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        var handled = false
        if (it.key == Key.Delete ||
            it.key == Key.Backspace
        ) {
            // Checks the recorded earlier value rather than digit6 itself. Digit6ValueChange fills
            // a ref of this kind with the prior text on each change.
            if (oldValue6.element.isEmpty()) { // Backspacing while on an empty digit; go to previous
                // Cleared before requestFocus runs, so the call is made with digit5focus already
                // false.
                digit5focus.value = false

                requestFocus(
                    text1, text2, text3, text4, text5, text6, btn,
                    digit1, digit1focus, digit2, digit2focus, digit3, digit3focus, digit4, digit4focus,
                    digit5, digit5focus, digit6
                )
            } else {
                digit6.value = ""
            }
            handled = true
        }

        return handled
    }
}
