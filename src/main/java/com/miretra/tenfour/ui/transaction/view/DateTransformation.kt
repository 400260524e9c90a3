/*
 * Lets a Compose text field show its input as reshaped by dateFilter, while the value it holds
 * stays unchanged.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation

class DateTransformation : VisualTransformation {
    override fun filter(text: AnnotatedString): TransformedText {
        return dateFilter(text)
    }
}
