/*
 * Handles key events for the second code field. Only Delete and Backspace are consumed; for every
 * other key it returns false so the event is not marked handled. The decision reads oldValue2, not
 * the current field text. In Digit2ValueChange, a field of the same name stores the text from
 * before each edit.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.key
import kotlin.jvm.internal.Ref

internal class Digit2KeyHandler(
    private val oldValue2: Ref.ObjectRef<String>,
    private val digit2State: MutableState<String>,
    private val digit1Focused: MutableState<Boolean>,
    private val text1: FocusRequester,
    private val text2: FocusRequester,
    private val text3: FocusRequester,
    private val text4: FocusRequester,
    private val text5: FocusRequester,
    private val text6: FocusRequester,
    private val btn: FocusRequester,
    private val digit1State: MutableState<String>,
    private val digit2Focused: MutableState<Boolean>,
    private val digit3State: MutableState<String>,
    private val digit3Focused: MutableState<Boolean>,
    private val digit4State: MutableState<String>,
    private val digit4Focused: MutableState<Boolean>,
    private val digit5State: MutableState<String>,
    private val digit5Focused: MutableState<Boolean>,
    private val digit6State: MutableState<String>,
) : (KeyEvent) -> Boolean {
    override fun invoke(it: KeyEvent): Boolean {
        // Stays false for any key that is not a delete key.
        var ret = false
        // Delete/Backspace: clear this digit if it held a value, otherwise reset focus.
        if (it.key == Key.Delete || it.key == Key.Backspace) {
            // Both delete keys are reported as handled, whichever branch runs.
            ret = true
            // For example, an oldValue2 of "4" sets the field to "". An oldValue2 of "" leaves
            // digit2State untouched and moves on to focus handling.
            if (oldValue2.element.length > 0) {
                digit2State.value = ""
            } else {
                // The first field's focus flag is set to false before requestFocus runs, so
                // requestFocus receives the updated flag.
                digit1Focused.value = false
                requestFocus(
                    text1, text2, text3, text4, text5, text6, btn,
                    digit1State, digit1Focused, digit2State, digit2Focused,
                    digit3State, digit3Focused, digit4State, digit4Focused,
                    digit5State, digit5Focused, digit6State
                )
            }
        }
        return ret
    }
}
