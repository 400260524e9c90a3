/*
 * Handles Delete and Backspace in the fifth code field, one position after the fourth-field
 * handler. If the value recorded before the field's last change is non-empty, digit5 is emptied.
 * If it is empty, field 4's focus flag is cleared and requestFocus gets every field's requester
 * and state. The recorded value is read through a Ref, so it reflects whatever was last stored
 * into that shared reference.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlin.jvm.internal.Ref

class DeleteKeyHandlerDigit5(
    private val oldValue5: Ref.ObjectRef<String>,
    private val digit5: MutableState<String>,
    private val digit4Focus: MutableState<Boolean>,
    private val text1: FocusRequester,
    private val text2: FocusRequester,
    private val text3: FocusRequester,
    private val text4: FocusRequester,
    private val text5: FocusRequester,
    private val text6: FocusRequester,
    private val btn: FocusRequester,
    private val digit1: MutableState<String>,
    private val digit1Focus: MutableState<Boolean>,
    private val digit2: MutableState<String>,
    private val digit2Focus: MutableState<Boolean>,
    private val digit3: MutableState<String>,
    private val digit3Focus: MutableState<Boolean>,
    private val digit4: MutableState<String>,
    private val digit5Focus: MutableState<Boolean>,
    private val digit6: MutableState<String>
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        return if (event.key == Key.Delete
            || event.key == Key.Backspace
        ) {
            // Clear this digit, or move back to the previous field when it was already empty
            if (oldValue5.element.isNotEmpty()) {
                digit5.value = ""
            } else {
                // Cleared before requestFocus, so that call sees field 4 as unfocused.
                digit4Focus.value = false
                requestFocus(
                    text1,
                    text2,
                    text3,
                    text4,
                    text5,
                    text6,
                    btn,
                    digit1,
                    digit1Focus,
                    digit2,
                    digit2Focus,
                    digit3,
                    digit3Focus,
                    digit4,
                    digit4Focus,
                    digit5,
                    digit5Focus,
                    digit6
                )
            }
            // True consumes the event in both cases, and any other key returns false below.
            true
        } else {
            false
        }
    }
}
