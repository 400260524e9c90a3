/*
 * Handles Delete and Backspace on the first code digit: it clears digit1 and returns true, or, if
 * the recorded earlier value is empty, only sets digit1focus and returns false.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlin.jvm.internal.Ref

class Digit1KeyHandler(
    private val oldValue1: Ref.ObjectRef<String>,
    private val digit1: MutableState<String>,
    private val digit1focus: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        var handled = false
        if (it.key == Key.Delete ||
            it.key == Key.Backspace
        ) {
            // Tests oldValue1, the value before the latest change, not digit1's current text.
            if (oldValue1.element.isEmpty()) { // Backspacing on the first, empty digit; keep it focused
                digit1focus.value = true
            } else {
                digit1.value = ""
                handled = true
            }
        }
        return handled
    }
}
