/*
 * Pastes a code from the clipboard into the six code fields when invoked. The text from the
 * Context's getFromClipboard is used only when it is non-null and exactly six characters long. Its
 * characters and all six field states then go to splitDigitHolder.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import androidx.compose.runtime.MutableState
import com.miretra.tenfour.utils.getFromClipboard

class PasteCodeFromClipboard(
    private val ctx: Context,
    private val digit1: MutableState<String>,
    private val digit2: MutableState<String>,
    private val digit3: MutableState<String>,
    private val digit4: MutableState<String>,
    private val digit5: MutableState<String>,
    private val digit6: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        ctx.getFromClipboard()?.let {
            val codeChars = it.toCharArray()
            // Only a full six-digit code is pasted
            if (codeChars.size == 6) {
                splitDigitHolder(digit1, digit2, digit3, digit4,
                    digit5, digit6,
                    codeChars)
            }
        }
    }
}
