/*
 * Gives theme-level names to three palette colours from the ui package.
 */
package com.miretra.tenfour.ui.theme

import com.miretra.tenfour.ui.blue07
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralWhite

val ThemeColorBlack = neutralBlack
val ThemeColorWhite = neutralWhite
val ThemeColorPrimaryBlue = blue07
