package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

@Composable
internal fun BottomNavLabel(
    item: BottomNavItem,
    currentRoute: String?
) {
    // A null currentRoute never equals the item's route, so before any route is known every label
    // is normal weight.
    val fontWeight = if (currentRoute == item.screen_route) {
        FontWeight.Bold
    } else {
        FontWeight.Normal
    }
    Text(
        text = item.title,
        fontSize = 12.sp,
        fontWeight = fontWeight,
        overflow = TextOverflow.Clip,
        maxLines = 1
    )
}
