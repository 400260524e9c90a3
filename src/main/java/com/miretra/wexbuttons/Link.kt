/*
 * Draws a full-width Material 3 text button that shows the given text and calls onClick when
 * tapped. It builds a fixed color set, a Roboto Flex font family fetched through the Google Play
 * services downloadable-font provider, and a padded 40 dp size modifier, then hands them to
 * TextButton. Only the click wrapper is remembered across recompositions.
 */
package com.miretra.wexbuttons

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

@Composable
fun LinkButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true
) {

    // Int literal without alpha bits: white with zero alpha
    val ButtonBackgroundDefaultDefault = Color(0xffffff)
    val ButtonTypographyDefaultDefault = Color(0xFF005ea3)
    // The disabled state keeps the same background and only turns the text light grey.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = ButtonBackgroundDefaultDefault,
        contentColor = ButtonTypographyDefaultDefault,
        disabledContainerColor = ButtonBackgroundDefaultDefault,
        disabledContentColor = Color.LightGray
    )

    // The authority and package select the Play services font provider, and the certificate array
    // lets the system verify that provider before fonts are fetched.
    val provider = GoogleFont.Provider(
        "com.google.android.gms.fonts",
        "com.google.android.gms",
        com.miretra.components.mobile.buttons.R.array.com_google_android_gms_fonts_certs
    )

    val robotoFontFamily = FontFamily(
        Font(GoogleFont("Roboto Flex"), provider)
    )

    val defaultPadding = 24
    val textVPadding = 10

    // Padding comes first, so the 40 dp height is inside 10 dp top and bottom padding, making the
    // whole button box 60 dp tall.
    val modifier = Modifier
        .padding(
            horizontal = defaultPadding.dp,
            vertical = textVPadding.dp
        )
        .fillMaxWidth()
        .height(40.dp)

    // Keyed on onClick, so the same wrapper lambda is reused until a different onClick arrives.
    TextButton(
        onClick = remember(onClick) { { onClick() } },
        modifier = modifier,
        enabled = enabled,
        colors = buttonColors
    ) {
        Text(
            text = text,
            style = TextStyle(
                fontSize = 14.sp,
                lineHeight = 20.sp,
                fontWeight = FontWeight(500),
                textAlign = TextAlign.Center,
                fontFamily = robotoFontFamily
            )
        )
    }
}
