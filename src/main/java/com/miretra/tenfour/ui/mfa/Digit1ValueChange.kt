/*
 * Handles a new value typed into the first code field. It saves the field's previous text in
 * oldValue1, stores the new text, then takes one of three paths. A six-character value is spread
 * across all six fields by splitDigitHolder. A single character passes focus handling to
 * requestFocus. Any other non-empty value is rolled back before focus is handled. An empty value
 * is stored as it is, with no focus change.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

internal class Digit1ValueChange(
    private val oldValue1: Ref.ObjectRef<String>,
    private val digit1State: MutableState<String>,
    private val digit2State: MutableState<String>,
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
        // The previous text is captured before it is overwritten so that the last branch can
        // restore it.
        oldValue1.element = digit1State.value
        digit1State.value = it
        val codeContent = digit1State.value.toCharArray()
        // Length is counted in characters, so a pasted "123456" is distributed across the fields.
        // Lengths 2 to 5 fall past both this branch and the one-character branch, and are rolled
        // back below.
        if (codeContent.size == 6) {
            splitDigitHolder(
                digit1State,
                digit2State,
                digit3State,
                digit4State,
                digit5State,
                digit6State,
                codeContent
            )
        } else if (digit1State.value.length == 1) {
            // requestFocus gets every field's state and focus flag, together with all the focus
            // requesters, including btn.
            requestFocus(
                text1, text2, text3, text4, text5, text6, btn,
                digit1State, digit1Focused, digit2State, digit2Focused,
                digit3State, digit3Focused, digit4State, digit4Focused,
                digit5State, digit5Focused, digit6State
            )
        } else if (digit1State.value.length > 0) {
            // More than one character entered: restore the previous value.
            digit1State.value = oldValue1.element
            requestFocus(
                text1, text2, text3, text4, text5, text6, btn,
                digit1State, digit1Focused, digit2State, digit2Focused,
                digit3State, digit3Focused, digit4State, digit4Focused,
                digit5State, digit5Focused, digit6State
            )
        }
    }
}
