/*
 * Two thin wrappers around Material 3 Text that fix the font weight. Text, size and colour pass
 * through unchanged.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit

/**
 * Text in weight 700 (bold).
 */
@Composable
fun Tao700TextView(text: String, fontSize: TextUnit, color: Color) {
    // All other Text parameters keep their defaults, so the line height and font family come from
    // the surrounding text style.
    Text(text = text, fontSize = fontSize, color = color, fontWeight = FontWeight.W700)
}

/**
 * Text in weight 600 (semi-bold).
 */
@Composable
fun Tao600TextView(text: String, fontSize: TextUnit, color: Color) {
    Text(text = text, fontSize = fontSize, color = color, fontWeight = FontWeight.W600)
}
