/*
 * Reads text from the clipboard through getFromClipboard and, if it is exactly six characters,
 * passes its characters to splitDigitHolder for the six digit states.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import androidx.compose.runtime.MutableState
import com.miretra.tenfour.utils.getFromClipboard

internal class PasteDigitsFromClipboard(
    private val ctx: Context,
    private val digit1: MutableState<String>,
    private val digit2: MutableState<String>,
    private val digit3: MutableState<String>,
    private val digit4: MutableState<String>,
    private val digit5: MutableState<String>,
    private val digit6: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        val auth: String? = ctx.getFromClipboard()
        // A null clipboard, or text of any other length such as five or seven characters, leaves
        // every digit unchanged.
        if (auth != null) {
            val code = auth.toCharArray()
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
            }
        }
    }
}
