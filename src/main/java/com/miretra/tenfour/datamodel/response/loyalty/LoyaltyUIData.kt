/*
 * Holds mutable loyalty screen state and turns tier data into display values. It maps tier names
 * to Tier, formats discount amounts as cents-per-gallon text, and builds per-tier colors. Colors
 * come from hex strings in tierMap when they parse, with theme constants used otherwise. It also
 * supplies current month and date values from the device clock. Callers set the fields directly,
 * and getTierColors reads tierMap, so the map should be filled before colors are requested.
 */
package com.miretra.tenfour.datamodel.response.loyalty

import androidx.compose.ui.graphics.Color
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.tierBronzeBackground
import com.miretra.tenfour.ui.tierBronzeBar
import com.miretra.tenfour.ui.tierBronzePrimary
import com.miretra.tenfour.ui.tierBronzeText
import com.miretra.tenfour.ui.tierGoldBackground
import com.miretra.tenfour.ui.tierGoldBar
import com.miretra.tenfour.ui.tierGoldPrimary
import com.miretra.tenfour.ui.tierGoldText
import com.miretra.tenfour.ui.tierNoneBackground
import com.miretra.tenfour.ui.tierNoneBar
import com.miretra.tenfour.ui.tierNonePrimary
import com.miretra.tenfour.ui.tierNoneText
import com.miretra.tenfour.ui.tierSilverBackground
import com.miretra.tenfour.ui.tierSilverBar
import com.miretra.tenfour.ui.tierSilverPrimary
import com.miretra.tenfour.ui.tierSilverText
import java.time.LocalDate
import java.time.format.TextStyle
import java.util.Locale

class LoyaltyUIData {
    var currentMonthdiscount: Double = 0.0
    var goalTierPointNeeded: Int = 0 // goal tier point required
    var lastMonthPointEarned: Int = 0

    var currentActiveTier: Tier = Tier.DEFAULT
    var nextMonthTier: Tier = Tier.DEFAULT

    var nextMonthRewardBalance: Int = -1

    var goalTier: Tier = Tier.DEFAULT

    /**
     * Only the GOLD, SILVER and BRONZE entries are read, by getTierColors, and a missing entry
     * falls back to theme colors.
     */
    var tierMap: Map<Tier, LoyaltyTier> = mapOf()

    companion object {

        // Matches case-insensitively against getTierName, so "GOLD" gives Tier.GOLD, while
        // "Platinum" or "" gives DEFAULT.
        fun getTierFromString(key: String): Tier =
            when (key.lowercase()) {
                getTierName(Tier.BRONZE).lowercase(Locale.getDefault()) -> {
                    Tier.BRONZE
                }

                getTierName(Tier.SILVER).lowercase(Locale.getDefault()) -> {
                    Tier.SILVER
                }

                getTierName(Tier.GOLD).lowercase(Locale.getDefault()) -> {
                    Tier.GOLD
                }

                else -> {
                    Tier.DEFAULT
                }
            }
    }

    fun getTierDiscountAmount(amount: Double?): String {
        if (amount == null) {
            return "0¢/gal"
        }
        return try {
            // Converts dollars to whole cents, dropping any fraction: 0.05 becomes "+5¢/gal" and
            // 0.055 also gives 5. NaN or infinite values throw here and return "0¢/gal".
            val amountValue = amount.toBigDecimal().movePointRight(2).toInt()

            "+$amountValue¢/gal"
        } catch (e: Exception) {
            e.printStackTrace()
            "0¢/gal"
        }
    }

    /**
     * Only primary and background colors come from the API; text and bar colors are always theme
     * constants, and DEFAULT ignores tierMap entirely.
     */
    fun getTierColors(tier: Tier): LoyaltyTierColors = when (tier) {
        Tier.GOLD -> LoyaltyTierColors(
            primaryColor = safeParseApiHexColor(tierMap[Tier.GOLD]?.foregroundColor, tierGoldPrimary),
            backgroundColor = safeParseApiHexColor(tierMap[Tier.GOLD]?.backgroundColor, tierGoldBackground),
            textColor = tierGoldText,
            barColor = tierGoldBar
        )
        Tier.SILVER -> LoyaltyTierColors(
            primaryColor = safeParseApiHexColor(tierMap[Tier.SILVER]?.foregroundColor, tierSilverPrimary),
            backgroundColor = safeParseApiHexColor(tierMap[Tier.SILVER]?.backgroundColor, tierSilverBackground),
            textColor = tierSilverText,
            barColor = tierSilverBar
        )
        Tier.BRONZE -> LoyaltyTierColors(
            primaryColor = safeParseApiHexColor(tierMap[Tier.BRONZE]?.foregroundColor, tierBronzePrimary),
            backgroundColor = safeParseApiHexColor(tierMap[Tier.BRONZE]?.backgroundColor, tierBronzeBackground),
            textColor =  tierBronzeText,
            barColor = tierBronzeBar
        )
        Tier.DEFAULT -> LoyaltyTierColors(
            primaryColor = tierNonePrimary,
            backgroundColor = tierNoneBackground,
            textColor = tierNoneText,
            barColor = tierNoneBar
        )
    }

    /**
     * Any exception from a missing or malformed hex string is logged, and the fallback is returned
     * instead of failing the screen.
     */
    private fun safeParseApiHexColor(hexColor: String?, fallbackColor: Color = Color.Transparent): Color {
        return try {
            Color(android.graphics.Color.parseColor(hexColor)) // Parse colors from the API
        } catch (e: Exception) {
            AnalyticsManager.logException(e)
            fallbackColor // Set a fallback color
        }
    }

    fun getCurrentMonth(): String = LocalDate.now().month.getDisplayName(
        TextStyle.FULL,
        Locale.getDefault()
    )

    /**
     * The number of days in the current month as text, e.g. "29" for a leap-year February.
     */
    fun getCurrentMonthLastDay(): String = LocalDate.now().lengthOfMonth().toString()

    fun getCurrentYear(): Int = LocalDate.now().year

}
