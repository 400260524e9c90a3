// Stand-in for Compose Google Fonts (androidx.compose.ui:ui-text-google-fonts), which no registry here
// serves: no download; a family is loaded from the app's assets at fonts/<name, no spaces, lower case>.ttf.
package androidx.compose.ui.text.googlefonts

import android.content.Context
import android.graphics.Typeface
import androidx.compose.ui.text.ExperimentalTextApi
import androidx.compose.ui.text.font.AndroidFont
import androidx.compose.ui.text.font.FontLoadingStrategy
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontVariation
import androidx.compose.ui.text.font.FontWeight

/** A font family named as on Google Fonts, e.g. "Roboto Flex". */
class GoogleFont(val name: String, val bestEffort: Boolean = true) {

    /** Where the font would be fetched from; kept as given. */
    class Provider(
        val providerAuthority: String,
        val providerPackage: String,
        val certificates: Int
    )

    override fun toString(): String = "GoogleFont(name=$name, bestEffort=$bestEffort)"
}

/** A font of [googleFont], loaded from the asset fonts/<name>.ttf shipped with the app. */
fun Font(
    googleFont: GoogleFont,
    fontProvider: GoogleFont.Provider,
    weight: FontWeight = FontWeight.W400,
    style: FontStyle = FontStyle.Normal
): androidx.compose.ui.text.font.Font = AssetGoogleFont(googleFont, fontProvider, weight, style)

@OptIn(ExperimentalTextApi::class)
private class AssetGoogleFont(
    val googleFont: GoogleFont,
    val fontProvider: GoogleFont.Provider,
    override val weight: FontWeight,
    override val style: FontStyle
) : AndroidFont(FontLoadingStrategy.Blocking, AssetLoader, FontVariation.Settings()) {

    val assetPath: String = "fonts/" + googleFont.name.replace(" ", "").lowercase() + ".ttf"

    override fun toString(): String = "Font(googleFont=$googleFont, weight=$weight, style=$style)"
}

private object AssetLoader : AndroidFont.TypefaceLoader {
    override fun loadBlocking(context: Context, font: AndroidFont): Typeface? =
        Typeface.createFromAsset(context.assets, (font as AssetGoogleFont).assetPath)

    override suspend fun awaitLoad(context: Context, font: AndroidFont): Typeface? =
        loadBlocking(context, font)
}
