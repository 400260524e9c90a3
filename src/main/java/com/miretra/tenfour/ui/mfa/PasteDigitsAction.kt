/*
 * Reads text through getFromClipboard and, when it is exactly six characters long, passes those
 * characters with the six digit states to splitDigitHolder.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import androidx.compose.runtime.MutableState
import com.miretra.tenfour.utils.getFromClipboard

class PasteDigitsAction(
    val ctx: Context,
    private val digit1: MutableState<String>,
    private val digit2: MutableState<String>,
    private val digit3: MutableState<String>,
    private val digit4: MutableState<String>,
    private val digit5: MutableState<String>,
    private val digit6: MutableState<String>
) : () -> Unit {
    override fun invoke() {
        ctx.getFromClipboard()?.let {
            val newDigits = it.toCharArray()
            // Any other length, or a null clipboard result, leaves every digit unchanged. The
            // characters are not checked to be digits here.
            if (newDigits.size == 6) {
                splitDigitHolder(digit1,digit2,digit3,digit4,digit5,digit6,newDigits)
            }
        }
    }
}
