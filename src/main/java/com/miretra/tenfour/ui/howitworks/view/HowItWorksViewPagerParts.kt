/*
 * Two argument-free composables draw the how-it-works title in the nav-bar title colour and a back
 * arrow.
 */
package com.miretra.tenfour.ui.howitworks.view

import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R

@Composable
fun HowItWorksTitle() {
    Text(
        stringResource(R.string.how_it_works_title),
        color = colorResource(R.color.nav_bar_title),
        fontSize = 22.sp
    )
}

@Composable
fun HowItWorksBackIcon() {
    // The tint is hard-coded black, while the title above takes its colour from a resource.
    Icon(
        Icons.Filled.ArrowBack,
        "",
        tint = Color.Black
    )
}
