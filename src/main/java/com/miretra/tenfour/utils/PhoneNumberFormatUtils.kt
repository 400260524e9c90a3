/*
 * A Compose VisualTransformation that shows at most the first ten characters of the field as
 * "(xxx) xxx-xxxx" while the stored text stays raw. An OffsetMapping translates cursor positions
 * between the raw text and the formatted text, so selection and typing still land on the right
 * digit.
 */
package com.miretra.tenfour.utils

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

object PhoneNumberFormatUtils {


    val phoneNumberFormat = VisualTransformation { text: AnnotatedString ->
        // Change "5555555555" to "(555) 555-5555"
        // Change "" to ""
        var cut = if (text.text.length >= 10) text.text.substring(0..9) else text.text
        // The opening parenthesis is added only for non-empty text, so an empty field stays empty.
        // For example, "55512" becomes "(555) 12".
        var out = if (text.length > 0) "(" else ""

        for (i in cut.indices) {
            out += cut[i]
            when (i) {
                2 -> out += ") "
                5 -> out += "-"
            }
        }

        val mapping = object : OffsetMapping {
            override fun originalToTransformed(offset: Int): Int {
                // Raw offsets above 10 clamp to 14, the length of a fully formatted number.
                return when {
                    offset <= 0 -> 0
                    offset <= 2 -> offset + 1 // includes "("
                    offset <= 3 -> offset + 2 // includes "(" and ")"
                    offset <= 5 -> offset + 3 // includes ") "
                    offset <= 10 -> offset + 4 // includes ") " and "-"
                    else -> 14
                }
            }

            // Each case removes the separators before the position. For example, offset 7 in
            // "(555) 5555555" maps back to raw offset 4.
            override fun transformedToOriginal(offset: Int): Int {
                return when {
                    offset <= 0 -> 0
                    offset <= 4 -> offset - 1 // includes "("
                    offset <= 5 -> 3
                    offset <= 9 -> offset - 3
                    offset <= 14 -> offset - 4
                    else -> 14
                }
            }
        }
        TransformedText(AnnotatedString(out), mapping)
    }
}
