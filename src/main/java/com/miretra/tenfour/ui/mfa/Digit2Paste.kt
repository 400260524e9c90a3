/*
 * Handles a paste into the second code field, the same way as for the first. It reads the
 * clipboard through the Context and, only when the text has exactly six characters, passes all six
 * digit states and the characters to splitDigitHolder. Null or any other length changes nothing.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import androidx.compose.runtime.MutableState
import com.miretra.tenfour.utils.getFromClipboard

internal class Digit2Paste(
    private val ctx: Context,
    private val digit1State: MutableState<String>,
    private val digit2State: MutableState<String>,
    private val digit3State: MutableState<String>,
    private val digit4State: MutableState<String>,
    private val digit5State: MutableState<String>,
    private val digit6State: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        var codeContent = ctx.getFromClipboard()
        if (codeContent != null) {
            val charCodeContent = codeContent.toCharArray()
            // Only a full six-character code is spread across the fields.
            if (charCodeContent.size == 6) {
                // The states are passed in field order, 1 to 6, even though the paste arrived in
                // field 2.
                splitDigitHolder(
                    digit1State, digit2State, digit3State, digit4State,
                    digit5State, digit6State, charCodeContent
                )
            }
        }
    }
}
