/*
 * Defines a closed set of text presets for the dashboard, where each nested subclass passes one
 * fixed TextStyle to the base class and callers read it through style. All presets use the
 * roboto_regular font family and differ in size, weight, letter spacing, line height and, for
 * some, color. Each instance builds its own TextStyle when it is constructed, so instances share
 * no state.
 */
package com.miretra.tenfour.ui.dashboard

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.roboto_regular

/**
 * Because the class is sealed, every preset is one of the nested subclasses below, so a when over
 * DashboardStyles can be exhaustive without an else branch.
 */
sealed class DashboardStyles(val style: TextStyle) {
    /**
     * Line height 24sp is below the 27sp font size, so wrapped lines sit tighter than the glyph
     * size. No color is set, so the color comes from where the style is applied.
     */
    class DashboardWelcomeNameText : DashboardStyles(
        TextStyle(
            fontSize = (27F).sp,
            fontWeight = FontWeight.W800,
            fontFamily = roboto_regular,
            letterSpacing = 0.38.sp,
            lineHeight = (24F).sp
        )
    )

    /**
     * Differs from the welcome name preset only in weight (W600 vs W800) and letter spacing
     * (0.35sp vs 0.38sp).
     */
    class DashboardWelcomeTimeText : DashboardStyles(
        TextStyle(
            fontSize = (27F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            letterSpacing = 0.35.sp,
            lineHeight = (24F).sp
        )
    )

    class DashboardSmallHeadlineText : DashboardStyles(
        TextStyle(
            fontSize = (16F).sp,
            fontWeight = FontWeight.W500,
            fontFamily = roboto_regular,
            lineHeight = (21F).sp
        )
    )

    /**
     * At 28sp this is larger than the 16sp small headline preset, and its line height equals its
     * font size.
     */
    class DashboardBodyText : DashboardStyles(
        TextStyle(
            fontSize = (28F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            letterSpacing = (0.36F).sp,
            lineHeight = (28F).sp
        )
    )

    /**
     * Line height 37sp exceeds the 29sp font size by 8sp, which leaves extra spacing between
     * lines.
     */
    class DashboardInitialsText : DashboardStyles(
        TextStyle(
            fontSize = (29F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            letterSpacing = (0.35F).sp,
            lineHeight = (37F).sp
        )
    )

    /**
     * Fixes the color to neutralBlack, so this text does not take the surrounding content color
     * unless the caller passes another color.
     */
    class DashboardRewardsPointsText : DashboardStyles(
        TextStyle(
            color = neutralBlack,
            fontSize = (34F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            letterSpacing = (0.37F).sp,
            lineHeight = (0F).sp
        )
    )

    /**
     * Uses neutralGray08, the same gray as the unlock-bonus and gallon presets.
     */
    class DashboardRewardsRewardPointsSubheaderText : DashboardStyles(
        TextStyle(
            color = neutralGray08,
            fontSize = (14F).sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            lineHeight = (20F).sp
        )
    )

    /**
     * No color is set, so the chip text color comes from where the style is applied.
     */
    class DashboardRewardsChipText : DashboardStyles(
        TextStyle(
            fontSize = (15F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            lineHeight = (20F).sp
        )
    )

    class DashboardRewardsPointsBarText : DashboardStyles(
        TextStyle(
            color = neutralBlack,
            fontSize = (13F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            lineHeight = (16F).sp
        )
    )

    class DashboardRewardsPointsToNextTierText : DashboardStyles(
        TextStyle(
            color = neutralBlack,
            fontSize = (16F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            lineHeight = (20F).sp
        )
    )

    class DashboardRewardsUnlockMonthBonusText : DashboardStyles(
        TextStyle(
            color = neutralGray08,
            fontSize = (17F).sp,
            fontWeight = FontWeight.W600,
            fontFamily = roboto_regular,
            lineHeight = (22F).sp
        )
    )

    /**
     * At 11sp with a 12sp line height, this is the second smallest preset after the 10sp labels
     * style.
     */
    class DashboardRewardsGallonEqualsPointText : DashboardStyles(
        TextStyle(
            color = neutralGray08,
            fontSize = (11F).sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            lineHeight = (12F).sp
        )
    )

    /**
     * This is the smallest preset at 10sp, and its 0.07sp letter spacing adds a little space after
     * each character.
     */
    class DashboardRewardsPointsLabelsText : DashboardStyles(
        TextStyle(
            color = neutralBlack,
            fontSize = (10F).sp,
            fontWeight = FontWeight.W400,
            fontFamily = roboto_regular,
            letterSpacing = (0.07F).sp,
            lineHeight = (12F).sp
        )
    )
}
