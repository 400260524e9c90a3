/*
 * Handles a paste into the first code field by reading the clipboard text through the Context.
 * When that text is exactly six characters, it is split and handed to splitDigitHolder along with
 * all six digit states. If there is no clipboard text, or it has any other length, every field is
 * left unchanged.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import androidx.compose.runtime.MutableState
import com.miretra.tenfour.utils.getFromClipboard

internal class Digit1Paste(
    private val ctx: Context,
    private val digit1State: MutableState<String>,
    private val digit2State: MutableState<String>,
    private val digit3State: MutableState<String>,
    private val digit4State: MutableState<String>,
    private val digit5State: MutableState<String>,
    private val digit6State: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        // getFromClipboard can return null, so it is checked before the text is split into
        // characters.
        var codeContent = ctx.getFromClipboard()
        if (codeContent != null) {
            val charCodeContent: CharArray = codeContent.toCharArray()
            // Only a full six-character code is spread across the fields.
            if (charCodeContent.size == 6) {
                splitDigitHolder(
                    digit1State, digit2State,
                    digit3State, digit4State,
                    digit5State, digit6State,
                    charCodeContent
                )
            }
        }
    }
}
