/*
 * Handles text changes on the last digit. The new text is stored in digit6 after the previous text
 * is saved in oldValue6, and the length of the new text picks the path. Six characters go to
 * splitDigitHolder, a single character leads to requestFocus, and empty text stops there. Any
 * other length is reverted to the saved text before requestFocus is called.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

class Digit6ValueChange(
    private val oldValue6: Ref.ObjectRef<String>,
    private val digit6: MutableState<String>,
    private val digit1: MutableState<String>,
    private val digit2: MutableState<String>,
    private val digit3: MutableState<String>,
    private val digit4: MutableState<String>,
    private val digit5: MutableState<String>,
    private val text1: FocusRequester,
    private val text2: FocusRequester,
    private val text3: FocusRequester,
    private val text4: FocusRequester,
    private val text5: FocusRequester,
    private val text6: FocusRequester,
    private val btn: FocusRequester,
    private val digit1focus: MutableState<Boolean>,
    private val digit2focus: MutableState<Boolean>,
    private val digit3focus: MutableState<Boolean>,
    private val digit4focus: MutableState<Boolean>,
    private val digit5focus: MutableState<Boolean>
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Must run before the assignment below, because the revert branch relies on the text held
        // before this change, and Digit6KeyHandler tests such a ref for emptiness.
        oldValue6.element = digit6.value
        digit6.value = it
        val newDigits = digit6.value.toCharArray()
        if (newDigits.size == 6) { // User copied in - split sequence across 6 digits text.
            splitDigitHolder(digit1, digit2, digit3, digit4, digit5, digit6, newDigits)
        } else if (digit6.value.length == 1) { // Single digit entered; go to next.
            requestFocus(
                text1, text2, text3, text4, text5, text6, btn,
                digit1, digit1focus, digit2, digit2focus, digit3, digit3focus, digit4, digit4focus,
                digit5, digit5focus, digit6
            )
        } else if (digit6.value.isNotEmpty()) { // Otherwise, reject changes.
            // Example: digit6 at "9" receiving "95" (length 2) is set back to "9", and oldValue6
            // also stays "9".
            digit6.value = oldValue6.element
            requestFocus(
                text1, text2, text3, text4, text5, text6, btn,
                digit1, digit1focus, digit2, digit2focus, digit3, digit3focus, digit4, digit4focus,
                digit5, digit5focus, digit6
            )
        }
    }
}
