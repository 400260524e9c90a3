/*
 * Draws a rounded Material 3 button with fixed brand colors and a downloadable Roboto Flex label
 * font. When loading, it also shows a small gray spinner to the button's left. Colors, the font
 * provider and the font family are rebuilt on every recomposition, then placed in a Row that holds
 * the optional spinner followed by a Column that wraps the button.
 */
package com.miretra.wexbuttons

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.components.mobile.buttons.R

@Composable
fun WrapButton(
    text: String,
    onClick: () -> Unit,
    enabled: Boolean = true,
    align: Alignment.Horizontal = Alignment.Start,
    isLoading: Boolean = false
) {
    // The disabled colors apply when enabled is false, but the label keeps its near-white color
    // because the Text style sets an explicit color, which overrides contentColor.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = Color(0xff0058A3),
        contentColor = Color.White,
        disabledContainerColor = Color.LightGray,
        disabledContentColor = Color.Gray
    )

    // Requests the font from the Google Play services downloadable-fonts provider, and the
    // certificate array lets the system verify that provider's package.
    val provider = GoogleFont.Provider(
        providerAuthority = "com.google.android.gms.fonts",
        providerPackage = "com.google.android.gms",
        certificates = R.array.com_google_android_gms_fonts_certs
    )

    val fontFamily = FontFamily(
        Font(
            googleFont = GoogleFont("Roboto Flex"),
            fontProvider = provider
        )
    )

    Row(
        verticalAlignment = Alignment.Top
    ) {
        // The spinner is purely visual: it does not disable the button, so onClick still fires
        // while loading unless enabled is also false.
        if (isLoading) {
            CircularProgressIndicator(
                modifier = Modifier
                    .height(20.dp)
                    .width(20.dp)
                    .align(Alignment.CenterVertically),
                color = Color.Gray
            )
        }
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The align parameter positions the button horizontally inside this Column.
            Button(
                onClick = onClick,
                modifier = Modifier.align(align),
                enabled = enabled,
                shape = RoundedCornerShape(12.dp),
                colors = buttonColors
            ) {
                // This padding is added on top of the button's own default content padding.
                Text(
                    text = text,
                    modifier = Modifier.padding(horizontal = 10.dp, vertical = 5.dp),
                    style = TextStyle(
                        color = Color(0xffFBFBFB),
                        fontSize = 17.sp,
                        fontWeight = FontWeight(600),
                        fontFamily = fontFamily,
                        textAlign = TextAlign.Center,
                        lineHeight = 22.sp
                    )
                )
            }
        }
    }
}
