package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R

// Empty-state message for recent transactions and a centered progress spinner.

@Composable
fun NoRecentTransactions() {
    // Same 258 by 328 dp as the spinner box, so the empty and loading states take the same space.
    Box(
        modifier = Modifier
            .height(258.dp)
            .width(328.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The child's own align(Center) overrides the box's TopStart, so the column sits in the
        // middle of the box.
        Column(modifier = Modifier.align(Alignment.Center), verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // Only the icon is centered; the text keeps the column's Start alignment, and its
            // TextAlign.Center shows only when it wraps.
            Icon(painter = painterResource(id = R.drawable.ic_icon_dollar_round), contentDescription = "dollar icon", modifier = Modifier.align(Alignment.CenterHorizontally))
            Text(
                text = "No recent transactions",
                style = TextStyle(
                    color = Color(0xFF979798),
                    fontSize = 15.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp
                ))
        }
    }
}

@Composable
fun CenteredProgressSpinner() {
    Box(
        modifier = Modifier
            .height(258.dp)
            .width(328.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Center here also overrides the box's TopStart.
        CircularProgressIndicator(modifier = Modifier
            .size(48.dp)
            .align(Alignment.Center),
            color = colorResource(id = R.color.first_mile_accent),
            strokeWidth = 8.dp
        )
    }
}
