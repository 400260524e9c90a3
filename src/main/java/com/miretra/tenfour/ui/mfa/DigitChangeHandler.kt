/*
 * Handles each text change of the fourth code field. The previous text is saved into oldValue4,
 * which DeleteKeyHandlerDigit4 also reads, and then the new text is stored. Six characters go,
 * with all six field states, to splitDigitHolder. A single character is kept, and any other
 * non-empty length is rolled back to the saved value; both of these cases then call requestFocus.
 * Empty text is kept with no focus call.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

/**
 * Implements (String) -> Unit, so an instance fits a text-change callback of that type.
 */
class DigitChangeHandler(
    private val oldValue4: Ref.ObjectRef<String>,
    private val digit4: MutableState<String>,
    private val digit1: MutableState<String>,
    private val digit2: MutableState<String>,
    private val digit3: MutableState<String>,
    private val digit5: MutableState<String>,
    private val digit6: MutableState<String>,
    private val text1: FocusRequester,
    private val text2: FocusRequester,
    private val text3: FocusRequester,
    private val text4: FocusRequester,
    private val text5: FocusRequester,
    private val text6: FocusRequester,
    private val btn: FocusRequester,
    private val digit1Focus: MutableState<Boolean>,
    private val digit2Focus: MutableState<Boolean>,
    private val digit3Focus: MutableState<Boolean>,
    private val digit4Focus: MutableState<Boolean>,
    private val digit5Focus: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // This is saved before digit4 is overwritten, so the rollback below and the delete handler
        // see the earlier value.
        oldValue4.element = digit4.value
        digit4.value = it
        // A six-character entry is a whole code pasted into one field
        if (digit4.value.toCharArray().size == 6) {
            splitDigitHolder(digit1, digit2, digit3, digit4,
                digit5, digit6,
                digit4.value.toCharArray())
        } else if (digit4.value.isNotEmpty()) {
            if (digit4.value.length == 1) {
                requestFocus(
                    text1, text2, text3, text4, text5,
                    text6, btn, digit1,
                    digit1Focus, digit2, digit2Focus,
                    digit3, digit3Focus, digit4, digit4Focus,
                    digit5, digit5Focus, digit6
                )
            } else {
                // Too many characters: keep the previous digit
                digit4.value = oldValue4.element
                // For example, with "3" saved and input "38", length 2 restores "3" and then
                // requests focus as for a single digit.
                requestFocus(
                    text1, text2, text3, text4, text5,
                    text6, btn, digit1,
                    digit1Focus, digit2, digit2Focus,
                    digit3, digit3Focus, digit4, digit4Focus,
                    digit5, digit5Focus, digit6
                )
            }
        }
    }

}
