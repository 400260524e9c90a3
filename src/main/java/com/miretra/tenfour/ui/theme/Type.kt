/*
 * Defines three Lato font families. Each family registers exactly one font file at one weight.
 */
package com.miretra.tenfour.ui.theme

import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.miretra.tenfour.R

val lato_regular_font_family = FontFamily(
    Font(R.font.lato_regular, FontWeight.Normal)
)
val lato_bold_font_family = FontFamily(
    Font(R.font.lato_bold, FontWeight.Bold)
)
val lato_black_font_family = FontFamily(
    Font(R.font.lato_black, FontWeight.Black)
)
