/*
 * Handles a new value typed into the second code field. It records the prior text in oldValue2,
 * stores the new text, then either distributes a six-character value, moves focus on a single
 * character, or restores the prior text for any other non-empty value before moving focus. An
 * empty value is stored and nothing else happens.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

/**
 * Here digit2State comes before digit1State, unlike Digit1ValueChange, so callers must pass the
 * states in this order.
 */
internal class Digit2ValueChange(
    private val oldValue2: Ref.ObjectRef<String>,
    private val digit2State: MutableState<String>,
    private val digit1State: MutableState<String>,
    private val digit3State: MutableState<String>,
    private val digit4State: MutableState<String>,
    private val digit5State: MutableState<String>,
    private val digit6State: MutableState<String>,
    private val text1: FocusRequester,
    private val text2: FocusRequester,
    private val text3: FocusRequester,
    private val text4: FocusRequester,
    private val text5: FocusRequester,
    private val text6: FocusRequester,
    private val btn: FocusRequester,
    private val digit1Focused: MutableState<Boolean>,
    private val digit2Focused: MutableState<Boolean>,
    private val digit3Focused: MutableState<Boolean>,
    private val digit4Focused: MutableState<Boolean>,
    private val digit5Focused: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // Example: the field holds "3" and the user types "5", giving "35". oldValue2 becomes "3",
        // and since "35" has two characters it reaches the last branch and is reset to "3".
        oldValue2.element = digit2State.value
        digit2State.value = it
        val codeContent = digit2State.value.toCharArray()
        if (codeContent.size == 6) {
            // splitDigitHolder receives the states in field order 1 to 6, whichever field received
            // the text.
            splitDigitHolder(
                digit1State, digit2State, digit3State, digit4State,
                digit5State, digit6State, codeContent
            )
        } else if (digit2State.value.length == 1) {
            requestFocus(
                text1, text2, text3, text4, text5, text6, btn,
                digit1State, digit1Focused, digit2State, digit2Focused,
                digit3State, digit3Focused, digit4State, digit4Focused,
                digit5State, digit5Focused, digit6State
            )
        } else if (digit2State.value.length > 0) {
            // More than one character entered: restore the previous value.
            digit2State.value = oldValue2.element
            // Focus handling runs after the rollback, so requestFocus sees the restored value.
            requestFocus(
                text1, text2, text3, text4, text5, text6, btn,
                digit1State, digit1Focused, digit2State, digit2Focused,
                digit3State, digit3Focused, digit4State, digit4Focused,
                digit5State, digit5Focused, digit6State
            )
        }
    }
}
