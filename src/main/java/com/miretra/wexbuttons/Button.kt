/*
 * Builds a family of Compose buttons that share one label, one enabled flag and one loading flag,
 * all fixed when the object is constructed. Each styled composable first builds its own Material3
 * color set. PrimaryButton, SecondaryButton and LinkButton then pass those colors, the shared
 * state, the click handler, the optional icon, the modifier and the shared font family on to Base.
 * WrapButton and OutlinedButton draw a Material3 button themselves. Since the label and flags are
 * private vals, a changed label or enabled state needs a new instance.
 */
package com.miretra.wexbuttons

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.googlefonts.Font
import androidx.compose.ui.text.googlefonts.GoogleFont
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The constructor values are read on every composition of every button function, so all buttons
 * made from one instance show the same label and the same enabled and loading state.
 */
class Button(private val text: String, private val enabled: Boolean = true, private val isLoading: Boolean = false,
            private val align: Alignment.Horizontal = Alignment.Start, private val modifier: Modifier = Modifier) {

    /**
     * Shared brand color: it fills the primary and wrap buttons, and it colors the text and border
     * of the outlined and link buttons.
     */
    val wexRed = Color(0xFFBF0229)

    /**
     * Fonts are downloaded through the Google Play services font provider; the certificate array
     * lets the system check the provider's signature before it uses the font.
     */
    private val provider = GoogleFont.Provider(
        providerAuthority = "com.google.android.gms.fonts",
        providerPackage = "com.google.android.gms",
        certificates = com.miretra.components.mobile.buttons.R.array.com_google_android_gms_fonts_certs
    )

    private val fontName = GoogleFont("Inter")
    /**
     * Every button label uses this single Inter face at weight 600, the same weight that each
     * TextStyle below also sets.
     */
    private val fontFamily = FontFamily(
        Font(googleFont = fontName, fontProvider = provider, weight = FontWeight(600))
    )

    private val textStyle = TextStyle(
        fontSize = 17.sp,
        textAlign = TextAlign.Center,
        lineHeight = 22.sp
    )

    @Composable
    fun WrapButton(onClick: () -> Unit, iconImage: Painter? = null,modifier: Modifier = Modifier) {
        // The disabled colors match in every style, so disabled buttons look the same gray
        // whatever their enabled color.
        val colors = ButtonDefaults.buttonColors(
            containerColor = wexRed,
            contentColor = Color.White,
            disabledContainerColor = Color(0xFFF2F2F7),
            disabledContentColor = Color(0x543C3C43)
        )

        Row(modifier = modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top) {
            // While loading, no Material button is composed at all, so there is nothing to click;
            // a 20dp gray spinner and a 16dp spacer hold the place instead.
            if (isLoading) {
                CircularProgressIndicator(modifier = Modifier
                    .height(20.dp)
                    .width(20.dp)
                    .align(alignment = Alignment.CenterVertically),
                    color = Color.Gray)
                Spacer(Modifier.height(20.dp).width(16.dp))
            } else {
                // Radius 26dp here, against 24dp for the outlined style.
                val shape = RoundedCornerShape(26.dp)
                androidx.compose.material3.Button(onClick = { onClick() }, enabled = enabled, shape = shape, colors = colors) {
                    // The icon has no label of its own, so it reuses the button text as its
                    // accessibility description.
                    if (iconImage != null)
                        Icon(painter = iconImage, contentDescription = text)
                    // The text color is set directly; when disabled it is the same gray as
                    // disabledContentColor.
                    Text(text = text,
                        modifier = Modifier.padding(horizontal = 7.dp, vertical = 5.dp),
                        style = TextStyle(
                            color = if (enabled) Color(0xFFFBFBFB) else Color(0x543C3C43),
                            fontSize = 17.sp,
                            fontWeight = FontWeight(600),
                            fontFamily = fontFamily,
                            textAlign = TextAlign.Center,
                            lineHeight = 22.sp,
                        )
                    )
                }
            }
        }

    }
    @Composable
    fun PrimaryButton(onClick: () -> Unit, iconImage: Painter? = null, modifier: Modifier = Modifier, wrap: Boolean = false) {
        val colors = ButtonDefaults.buttonColors(
            containerColor = wexRed,
            contentColor = Color.White,
            disabledContainerColor = Color(0xFFF2F2F7),
            disabledContentColor = Color(0x543C3C43)
        )
        // Only the colors differ between this call and the secondary and link calls; every other
        // argument comes from the same constructor state.
        Base(colors, text, onClick, enabled, isLoading, iconImage, modifier, fontFamily)
    }

    @Composable
    fun SecondaryButton(onClick: () -> Unit, iconImage: Painter? = null, modifier: Modifier = Modifier) {
        // Black container with white content; the disabled colors are the same as in the primary
        // style.
        val colors = ButtonDefaults.buttonColors(
            containerColor = Color(0xFF000000),
            contentColor = Color.White,
            disabledContainerColor = Color(0xFFF2F2F7),
            disabledContentColor = Color(0x543C3C43)
        )
        Base(colors, text, onClick, enabled, isLoading, iconImage, modifier, fontFamily)
    }

    @Composable
    fun OutlinedButton(onClick: () -> Unit, iconImage: Painter? = null, modifier: Modifier = Modifier) {
        // Inverted palette: a white fill with brand-colored text, and the same disabled pair as
        // the other styles.
        val colors =  ButtonDefaults.outlinedButtonColors(
            containerColor = Color(0xFFFFFFFF),
            contentColor = wexRed,
            disabledContainerColor = Color(0xFFF2F2F7),
            disabledContentColor = Color(0x543C3C43),
        )
        // The 2dp brand-colored border keeps its color when the button is disabled, because only
        // the fill and content colors switch.
        val border = BorderStroke(2.dp, wexRed)
        val shape = RoundedCornerShape(24.dp)
        androidx.compose.material3.OutlinedButton(onClick = { onClick() }, modifier = modifier, enabled = enabled, shape = shape, colors = colors, border = border) {
            if (iconImage != null)
                Icon(painter = iconImage, contentDescription = text)
            // No color is set in this style, so the text takes the content color that
            // OutlinedButton provides, red when enabled and the translucent gray when disabled.
            Text(text = text,
                modifier = Modifier.padding(horizontal = 7.dp, vertical = 5.dp),
                style = TextStyle(
                    fontSize = 17.sp,
                    fontWeight = FontWeight(600),
                    fontFamily = fontFamily,
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp,
                )
            )
        }
    }

    @Composable
    fun LinkButton(onClick: () -> Unit, iconImage: Painter? = null, modifier: Modifier = Modifier) {
        // The container is transparent in both states, so only the text color shows whether the
        // link is enabled.
        val colors = ButtonDefaults.buttonColors(
            containerColor = Color.Transparent,
            contentColor = wexRed,
            disabledContainerColor = Color.Transparent,
            disabledContentColor = Color(0x543C3C43)
        )
        Base(colors, text, onClick, enabled, isLoading, iconImage, modifier, fontFamily)
    }
}
