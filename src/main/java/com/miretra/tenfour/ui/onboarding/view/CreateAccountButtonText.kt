/*
 * Supplies the label for the create-account button: a localized string in black, 17sp, semi-bold,
 * with a 22sp line height.
 */
package com.miretra.tenfour.ui.onboarding.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R

@Composable
fun RowScope.CreateAccountButtonText() {
    Text(
        text = stringResource(R.string.create_10_4_account),
        style = TextStyle(
            color = Color.Black,
            fontSize = 17.sp,
            fontWeight = FontWeight(600),
            lineHeight = 22.sp,
        ),
    )
}
