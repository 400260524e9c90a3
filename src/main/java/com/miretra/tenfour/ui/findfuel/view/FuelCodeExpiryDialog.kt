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
 * Button-content slot styled like the change-method label: labelMedium font size, headlineMedium
 * line height, bold and centred.
 */
private val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.request_new_code),
        color = colorResource(id = R.color.c_FBFBFB),
        fontSize = MaterialTheme.typography.labelMedium.fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
    )
}
