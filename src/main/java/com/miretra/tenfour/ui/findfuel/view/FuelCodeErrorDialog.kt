package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import com.miretra.tenfour.R

/**
 * Takes RowScope so it can fill a Row-based slot such as a button's content. Label-sized text uses
 * headline line height, so lines sit further apart.
 */
private val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.change_method),
        color = colorResource(id = R.color.c_FBFBFB),
        fontSize = MaterialTheme.typography.labelMedium.fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
    )
}
