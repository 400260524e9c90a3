package com.miretra.tenfour.ui.more.view

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.roboto_regular

// Spacing between the More screen's title and its edges.
val SpacingNormal = 16.dp

/**
 * Texts of the More screen, read from the string resources in composition.
 */
object Strings {
    val more_title: String
        @Composable get() = stringResource(id = R.string.more_title)
}

/**
 * Text styles of the More screen.
 */
object TenFourThemeRedesign {
    val properties = TenFourThemeProperties()
}

class TenFourThemeProperties(
    val appTitleHeaderLarge: TextStyle = TextStyle(
        fontSize = 34.sp,
        fontWeight = FontWeight.Bold,
        fontFamily = roboto_regular,
        letterSpacing = 0.37.sp,
        lineHeight = 41.sp,
        color = neutralBlack
    )
)
