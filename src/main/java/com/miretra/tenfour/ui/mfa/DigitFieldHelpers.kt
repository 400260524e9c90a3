package com.miretra.tenfour.ui.mfa

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

/**
 * Spreads a code of at least six characters over the six digit fields; a shorter one throws.
 */
internal fun splitDigitHolder(
    digit1: MutableState<String>,
    digit2: MutableState<String>,
    digit3: MutableState<String>,
    digit4: MutableState<String>,
    digit5: MutableState<String>,
    digit6: MutableState<String>,
    splitDigits: CharArray,
) {
    digit1.value = splitDigits[0].toString()
    digit2.value = splitDigits[1].toString()
    digit3.value = splitDigits[2].toString()
    digit4.value = splitDigits[3].toString()
    digit5.value = splitDigits[4].toString()
    digit6.value = splitDigits[5].toString()
}

/**
 * Moves focus to the first digit field that still needs input, or to the Verify button once all
 * digits are filled. It walks fields 1 to 6 and stops at the first one that is empty or flagged
 * not enabled, setting its flag to true before requesting focus. Field 6 is judged only on its
 * text, because no handler ever clears its enabled flag.
 */
internal fun requestFocus(
    text1: FocusRequester,
    text2: FocusRequester,
    text3: FocusRequester,
    text4: FocusRequester,
    text5: FocusRequester,
    text6: FocusRequester,
    btn: FocusRequester,
    digit1: MutableState<String>,
    digit1Enabled: MutableState<Boolean>,
    digit2: MutableState<String>,
    digit2Enabled: MutableState<Boolean>,
    digit3: MutableState<String>,
    digit3Enabled: MutableState<Boolean>,
    digit4: MutableState<String>,
    digit4Enabled: MutableState<Boolean>,
    digit5: MutableState<String>,
    digit5Enabled: MutableState<Boolean>,
    digit6: MutableState<String>,
) {
    if (digit1.value != "" && digit1Enabled.value) {
        if (digit2.value != "" && digit2Enabled.value) {
            if (digit3.value != "" && digit3Enabled.value) {
                if (digit4.value != "" && digit4Enabled.value) {
                    if (digit5.value != "" && digit5Enabled.value) {
                        if (digit6.value != "") {
                            btn.requestFocus()
                        } else {
                            text6.requestFocus()
                        }
                    } else {
                        digit5Enabled.value = true
                        text5.requestFocus()
                    }
                } else {
                    digit4Enabled.value = true
                    text4.requestFocus()
                }
            } else {
                digit3Enabled.value = true
                text3.requestFocus()
            }
        } else {
            digit2Enabled.value = true
            text2.requestFocus()
        }
    } else {
        digit1Enabled.value = true
        text1.requestFocus()
    }
}
