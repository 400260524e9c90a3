/*
 * Receives each new text for the third code field and keeps it to at most one digit, unless it is
 * exactly six characters long. It records the previous value in the shared oldValue3 before
 * storing the new one. A six-character text is handed to splitDigitHolder. A single character
 * leads to requestFocus, and longer text is rolled back before requestFocus. DeleteKeyHandler
 * reads the same oldValue3.
 */
package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlin.jvm.internal.Ref

internal class DigitInputHandler(
    private val oldValue3: Ref.ObjectRef<String>,
    private val digit3: MutableState<String>,
    private val digit1: MutableState<String>,
    private val digit2: MutableState<String>,
    private val digit4: MutableState<String>,
    private val digit5: MutableState<String>,
    private val digit6: MutableState<String>,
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
    private val digit5focus: MutableState<Boolean>,
) : (String) -> Unit {
    override fun invoke(it: String) {
        // This has to run before the assignment below, or the earlier value is lost and neither
        // the rollback here nor DeleteKeyHandler can see it.
        oldValue3.element = digit3.value
        digit3.value = it
        val code = digit3.value.toCharArray()

        // A pasted six-digit code is spread over all fields
        if (code.size == 6) {
            splitDigitHolder(
                digit1,
                digit2,
                digit3,
                digit4,
                digit5,
                digit6,
                code,
            )
        } else if (digit3.value.length == 1) {
            // Exactly one character: the new value stays and focus handling runs with all
            // requesters and states.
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
        } else if (digit3.value.isNotEmpty()) {
            // Two to five or seven or more characters, for example "4" then typing "45", are
            // undone by restoring the recorded value "4". An empty string matches no branch and
            // stays empty.
            digit3.value = oldValue3.element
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
    }
}
