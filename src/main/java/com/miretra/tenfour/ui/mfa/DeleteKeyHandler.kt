/*
 * Handles a hardware key event for the third code field: Delete or Backspace either clears that
 * field or clears digit2focus and calls requestFocus with every field's requester and state. It
 * shares the oldValue3 reference with DigitInputHandler, which writes it on each text change.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlin.jvm.internal.Ref

internal class DeleteKeyHandler(
    private val oldValue3: Ref.ObjectRef<String>,
    private val digit3: MutableState<String>,
    private val digit2focus: MutableState<Boolean>,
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
    private val digit3focus: MutableState<Boolean>,
    private val digit4: MutableState<String>,
    private val digit4focus: MutableState<Boolean>,
    private val digit5: MutableState<String>,
    private val digit5focus: MutableState<Boolean>,
    private val digit6: MutableState<String>,
) : (KeyEvent) -> Boolean {
    override fun invoke(event: KeyEvent): Boolean {
        if (event.key == Key.Delete || event.key == Key.Backspace) {
            // The choice rests on oldValue3, the value before the latest text change, not on
            // digit3, so it follows what the field held one edit earlier.
            if (oldValue3.element.isNotEmpty()) {
                digit3.value = ""
            } else {
                // Reached only when the recorded value was already empty, so there is nothing left
                // in this field to clear.
                digit2focus.value = false
                requestFocus(
                    text1,
                    text2,
                    text3,
                    text4,
                    text5,
                    text6,
                    btn,
                    digit1,
                    digit1focus,
                    digit2,
                    digit2focus,
                    digit3,
                    digit3focus,
                    digit4,
                    digit4focus,
                    digit5,
                    digit5focus,
                    digit6,
                )
            }

            // Delete and Backspace are always reported as consumed, whichever branch ran.
            return true
        }

        // Any other key returns false so it passes on to the text field.
        return false
    }
}
