/*
 * Groups the four Compose Color values for one loyalty tier: primary, background, text and bar.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import androidx.compose.ui.graphics.Color

class LoyaltyTierColors(
    val primaryColor: Color, val backgroundColor: Color, val textColor: Color, val barColor: Color
)
