/*
 * Defines a fixed palette of colors, font families, corner shapes and text styles for a Material 3
 * theme, then applies them through the BackoffTheme composable. Private Light colors feed only the
 * light color scheme, and the public colors are a base palette plus semantic aliases that point
 * back into it. BackoffTheme first tints the system bars with the accompanist controller, then
 * wraps its content in MaterialTheme with the scheme, typography and shapes built here. The
 * darkTheme flag reaches the scheme choice but selects nothing different.
 */
package com.miretra.tenfour.ui

import android.graphics.Typeface
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.AbsoluteCutCornerShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.DeviceFontFamilyName
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R

/**
 * These private roles are read only by backoffLightTheme below. LightPrimary has the same literal
 * as neutralGray11 but is a separate value, so changing one does not change the other.
 */
private val LightPrimary = Color(0xFF161C22)
private val LightOnPrimary = Color(0xFFFFFFFF)
private val LightPrimaryContainer = Color(0xFFBF0229)
private val LightOnPrimaryContainer = Color(0xFFF2F2F2)
private val LightSecondary = Color(0xFF000000)
private val LightOnSecondary = Color(0xFFFFFFFF)
private val LightSecondaryContainer = Color(0xFFD1D1D6)
private val LightOnSecondaryContainer = Color(0xFFFFFFFF)
private val LightTertiary = Color(0x61000000)
private val LightOnTertiary = Color(0xFFFFFFFF)
private val LightTertiaryContainer = Color(0xFFFFFFFF)
private val LightOnTertiaryContainer = Color(0xFFFFFFFF)
private val LightError = Color(0xFFC0000A)
private val LightOnError = Color(0xFFF2F2F2)
private val LightErrorContainer = Color(0xFFFF4530)
private val LightOnErrorContainer = Color(0xFFE91E63)
private val LightBackground = Color(0xFFFFFFFF)
private val LightOnBackground = Color(0xFFF2F2F2)
private val LightSurface = Color(0xFFFFFFFF)
private val LightOnSurface = Color(0xFFF2F2F2)
/**
 * The names below are the shared base palette. The semantic names further down are plain vals
 * bound to these values, so each alias must stay below the value it names, because top-level
 * properties in a file are initialized in the order they are written.
 */
val neutralBlack = Color(0xFF000000)
val neutralWhite = Color(0xFFFFFFFF)
/**
 * neutralGray00 is not a new color. Every alias that ends at neutralGray00, including
 * backgroundElevation, textNeutralReverse and all tier text colors, resolves to neutralWhite.
 */
val neutralGray00 = neutralWhite
val neutralGray01 = Color(0xFFF7F9FF)
val neutralGray02 = Color(0xFFECF1F9)
val neutralGray02point5 = Color(0xFFE5E5EA)
val neutralGray03 = Color(0xFFDEE3EA)
val neutralGray04 = Color(0xFFC1C7CE)
val neutralGray05 = Color(0xFFA6ACB3)
val neutralGray06 = Color(0xFF8C9198)
val neutralGray07 = Color(0xFF72787E)
val neutralGray08 = Color(0xFF595F65)
val neutralGray11 = Color(0xFF161C22)
val neutralBackgroundSecondary = Color(0xFFF2F2F7)
val neutralBasicGrayed = Color(0xFF979798)
val neutralBlackWith60PercentAlpha = Color(0x99000000)
val blue07 = Color(0xFF0072F0)
val red08 = Color(0xFFBF0229)
val teal06 = Color(0xFF00A390)
val teal08 = Color(0xFF006B5E)
val yellow08 = Color(0xFF7E5700)
val brandRed = Color(0xFFC8102E)
val brandSlate = Color(0xFF253746)
val brandTeal = Color(0xFF00C7B1)
val brandTeal_B = Color(0xFF99E9E0)
val brandSky = Color(0xFFA0DCF8)
val brandYellow = Color(0xFFFFBF3F)
/**
 * tealDark repeats the literal of teal08 instead of referring to it, so editing teal08 leaves
 * tealDark unchanged.
 */
val tealBackground = Color(0xFFB5FFF0)
val tealDark = Color(0xFF006B5E)
val accentBrown = Color(0xFFA2845E)
val accentPink = Color(0xFFFF2D55)
val accentPurple = Color(0xFFAF52DE)
val accentIndigo = Color(0xFF5856D6)
val accentBlue = Color(0xFF007AFF)
val accentCyan = Color(0xFF32ADE6)
val accentTeal = Color(0xFF30B0C7)
val accentMint = Color(0xFF00C7BE)
val accentGreen = Color(0xFF34C759)
val accentYellow = Color(0xFFFFCC00)
val accentOrange = Color(0xFFFF9500)
val accentRed = Color(0xFFFF3B30)
/**
 * textPrimary and textCritical are the same color. red08 also has the same value as
 * LightPrimaryContainer.
 */
val textPrimary = red08
/**
 * Each text color resolves through the base palette. For example, textSuccess resolves to teal08,
 * and textNeutralDisabled resolves to neutralGray06.
 */
val textInfo = blue07
val textSuccess = teal08
val textWarning = yellow08
val textCritical = red08
val textNeutralPrimary = neutralGray11
val textNeutralSecondary = neutralGray08
val textNeutralDisabled = neutralGray06
val textNeutralReverse = neutralGray00
val labelColor = Color(0xFF3C3C43)
val backgroundBase = neutralGray01
val backgroundElevation = neutralGray00
val overlayBlack60 = neutralBlackWith60PercentAlpha
/**
 * overlayGrayShadow has the same color digits as neutralGray08 but a different alpha byte, so it
 * is a translucent form of that gray.
 */
val overlayGrayShadow = Color(0xC9595F65)
val dividerOpaque = neutralGray03
val utilityWarning50 = Color(0xFFFAB21B)
val utilityWarning60 = Color(0xFFE89A23)
/**
 * Each tier has four roles: primary, background, bar and text. The None tier reuses teal06 for
 * both primary and bar, and uses neutralGray02 for its background.
 */
val tierNonePrimary = teal06
val tierNoneBackground = neutralGray02
val tierNoneBar = tierNonePrimary
/**
 * All four tier text colors chain back to this one. Gold goes to Silver, Silver to Bronze, and
 * Bronze to None, which ends at neutralGray00, white. Changing it changes every tier's text.
 */
val tierNoneText = backgroundElevation
val tierBronzePrimary = Color(0xFFDF8200)
val tierBronzeBackground = Color(0xFFFFE9CB)
val tierBronzeBar = Color(0xFFBD6E00)
val tierBronzeText = tierNoneText
/**
 * Silver borrows entirely from other names. Its primary resolves through textNeutralDisabled to
 * neutralGray06, its background matches the None tier, and its bar is neutralGray04.
 */
val tierSilverPrimary = textNeutralDisabled
val tierSilverBackground = tierNoneBackground
val tierSilverBar = neutralGray04
val tierSilverText = tierBronzeText
/**
 * Gold's primary and bar come from the two utility warning shades, so editing utilityWarning60 or
 * utilityWarning50 also changes the Gold tier.
 */
val tierGoldPrimary = utilityWarning60
val tierGoldBackground = Color(0xFFFFF7E1)
val tierGoldBar = utilityWarning50
val tierGoldText = tierSilverText
val loyaltyTopAppBarText = Color(0xFF12181D)
/**
 * Wraps the platform's default Typeface in a Compose FontFamily. Every style in BackoffTypography
 * uses this family, so the device default font sets the look of all themed text.
 */
val roboto = FontFamily(Typeface.DEFAULT)
/**
 * Asks the device for its font registered under the family name "sans-serif", with default weight
 * and style. The font is resolved at runtime on the device, not bundled with the app.
 */
private val condensedTypeface = Font(DeviceFontFamilyName("sans-serif"))
val roboto_regular = FontFamily(
    condensedTypeface
)
/**
 * This family holds one bundled font resource, declared only for FontWeight.Black. Compose matches
 * any other requested weight against this single entry.
 */
val roboto_black = FontFamily(
    Font(R.font.roboto_black, FontWeight.Black)
)
/**
 * Because this is a getter, each read builds a new Shapes. The medium shape is a cut corner, while
 * the rest are rounded. The Absolute variant keeps its corners in place in right-to-left layouts
 * instead of mirroring them.
 */
private val backoffShapes
    get() = Shapes(
        extraSmall = RoundedCornerShape(1.dp),
        small = RoundedCornerShape(2.dp),
        medium = AbsoluteCutCornerShape(4.dp),
        large = RoundedCornerShape(2.dp),
        extraLarge = RoundedCornerShape(3.dp),
    )
/**
 * Builds a new Typography on each call. Display styles use weight W300, and all others use W700.
 * Sizes do not shrink from group to group: headlineLarge at 48.sp is larger than displayLarge at
 * 36.sp, and labelLarge at 20.sp is larger than bodyLarge at 18.sp. headlineSmall (22/22),
 * titleLarge (16/16) and bodyLarge (18/18) set line height equal to font size, which adds no extra
 * leading. titleLarge is the only style with letter spacing.
 */
private fun BackoffTypography() =
        Typography(
            displayLarge = TextStyle(
                fontSize = 36.sp,
                fontWeight = FontWeight.W300,
                fontFamily = roboto,
                lineHeight = 40.sp,
            ),
            displayMedium = TextStyle(
                fontSize = 28.sp,
                fontWeight = FontWeight.W300,
                fontFamily = roboto,
                lineHeight = 32.sp,
            ),
            displaySmall = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.W300,
                fontFamily = roboto,
                lineHeight = 28.sp,
            ),
            headlineLarge = TextStyle(
                fontSize = 48.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 50.sp,
            ),
            headlineMedium = TextStyle(
                fontSize = 32.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 34.sp,
            ),
            headlineSmall = TextStyle(
                fontSize = 22.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 22.sp,
            ),
            titleLarge = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                letterSpacing = 1.sp,
                lineHeight = 16.sp,
            ),
            titleMedium = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 16.sp,
            ),
            titleSmall = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 16.sp,
            ),
            bodyLarge = TextStyle(
                fontSize = 18.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 18.sp,
            ),
            bodyMedium = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 17.sp,
            ),
            bodySmall = TextStyle(
                fontSize = 12.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 15.sp,
            ),
            labelLarge = TextStyle(
                fontSize = 20.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 24.sp,
            ),
            labelMedium = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 18.sp,
            ),
            labelSmall = TextStyle(
                fontSize = 14.sp,
                fontWeight = FontWeight.W700,
                fontFamily = roboto,
                lineHeight = 16.sp,
            ),
        )
/**
 * Each read builds a new ColorScheme. lightColorScheme fills every role not passed here, such as
 * outline or surfaceVariant, with its own defaults.
 */
private val backoffLightTheme
    get() = lightColorScheme(
        primary = LightPrimary,
        onPrimary = LightOnPrimary,
        primaryContainer = LightPrimaryContainer,
        onPrimaryContainer = LightOnPrimaryContainer,
        secondary = LightSecondary,
        onSecondary = LightOnSecondary,
        secondaryContainer = LightSecondaryContainer,
        onSecondaryContainer = LightOnSecondaryContainer,
        tertiary = LightTertiary,
        onTertiary = LightOnTertiary,
        tertiaryContainer = LightTertiaryContainer,
        onTertiaryContainer = LightOnTertiaryContainer,
        error = LightError,
        onError = LightOnError,
        errorContainer = LightErrorContainer,
        onErrorContainer = LightOnErrorContainer,
        background = LightBackground,
        onBackground = LightOnBackground,
        surface = LightSurface,
        onSurface = LightOnSurface,
    )

// Only a light scheme is defined, so darkTheme does not change the colors.
private fun getBackoffColor(darkTheme: Boolean): ColorScheme = backoffLightTheme

/**
 * darkTheme defaults to the system setting. It is passed on to getBackoffColor and to the bar
 * logic below, and neither produces a different result from it.
 */
@Composable
fun BackoffTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    content: @Composable () -> Unit,
) {
    // rememberSystemUiController keeps one controller across recompositions, but this apply block
    // runs again on every composition. MaterialTheme.colorScheme is read here before the
    // MaterialTheme below is entered. The bar color therefore comes from whatever theme encloses
    // BackoffTheme, or the Material default if there is none, not from backoffLightTheme.
    val systemUiController = rememberSystemUiController().apply {
        // Both branches use dark icons, because the installed scheme is always light. The bar
        // color is the same in both branches.
        if (darkTheme)
            setSystemBarsColor(
                color = MaterialTheme.colorScheme.background,
                darkIcons = true,
            )
                .also {
                    setNavigationBarColor(
                        color = MaterialTheme.colorScheme.background,
                        darkIcons = true,
                    )
                }
        else
            setSystemBarsColor(
                color = MaterialTheme.colorScheme.background,
                darkIcons = true,
            )
                .also {
                    setNavigationBarColor(
                        color = MaterialTheme.colorScheme.background,
                        darkIcons = true,
                    )
                }
    }

    // Provides the scheme, typography and shapes to content through Material's composition locals.
    // Typography and shapes are rebuilt on each recomposition, because BackoffTypography and
    // backoffShapes construct new objects every time.
    MaterialTheme(
        colorScheme = getBackoffColor(darkTheme),
        typography = BackoffTypography(),
        shapes = backoffShapes,
        content = content,
    )
}
