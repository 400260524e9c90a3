/*
 * A closed set of text styles for the loyalty screens, each subclass passing one fixed TextStyle
 * to the sealed base, which exposes it as `style`. Callers create a subclass and read its style,
 * as in `LoyaltyStyles.TopAppBar().style`, so each access builds a new instance. Every style uses
 * roboto_regular; they differ only in weight, italics, size, line height, letter spacing and
 * color.
 */
package com.miretra.tenfour.ui.loyalty

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.neutralGray11
import com.miretra.tenfour.ui.roboto_regular

/**
 * Because the class is sealed, only the subclasses declared here can extend it, so a `when` over
 * LoyaltyStyles can cover every case without an else branch.
 */
sealed class LoyaltyStyles(val style : TextStyle) {

    class LoyaltyHeader1 : LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W600,
            fontSize = 20.sp,
            lineHeight = 28.sp,
            letterSpacing = 0.35.sp,
            color = neutralBlack,
        )
    )

    /**
     * Section heading for FAQ content, a step below LoyaltyHeader1 (18/24 sp against 20/28 sp),
     * with the same weight and color.
     */
    class FaqHeader : LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W600,
            fontSize = 18.sp,
            lineHeight = 24.sp,
            letterSpacing = 0.38.sp,
            color = neutralBlack,
        )
    )

    class FaqBody : LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W400,
            fontSize = 17.sp,
            lineHeight = 22.sp,
            color = neutralGray08,
        )
    )

    /**
     * Pairs with FaqExampleBody: both are italic at 17/22 sp, but the header is bolder (W600),
     * black and tightened by a negative 0.41 sp letter spacing.
     */
    class FaqExampleHeader : LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W600,
            fontStyle = FontStyle.Italic,
            fontSize = 17.sp,
            lineHeight = 22.sp,
            letterSpacing = -0.41.sp,
            color = neutralBlack,
        )
    )

    class FaqExampleBody : LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W400,
            fontStyle = FontStyle.Italic,
            fontSize = 17.sp,
            lineHeight = 22.sp,
            color = neutralGray08,
        )
    )

    class ActivatesOnText : LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W600,
            fontSize = 16.sp,
            lineHeight = 20.sp,
            color = neutralGray11,
        )
    )

    /**
     * Although it carries neutralBlack, a caller can still pass its own color to Text, and that
     * color wins over this one.
     */
    class TopAppBar: LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W400,
            fontSize = 22.sp,
            lineHeight = 28.sp,
            letterSpacing = 0.35.sp,
            color = neutralBlack,
        )
    )
    /**
     * Header and body for the more-info block, 16/21 sp bold over 14/20 sp regular, both black.
     */
    class LoyaltyMoreInfoHeader: LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W600,
            fontSize = 16.sp,
            lineHeight = 21.sp,
            color = neutralBlack,
        )
    )
    class LoyaltyMoreInfoBody: LoyaltyStyles(
        TextStyle(
            fontFamily = roboto_regular,
            fontWeight = FontWeight.W400,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            color = neutralBlack,
        )
    )
}
