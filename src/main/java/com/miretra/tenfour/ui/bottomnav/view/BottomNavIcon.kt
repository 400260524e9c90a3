/*
 * Draws a bottom-navigation item's icon, picking the selected or normal drawable by the flag, with
 * the item's title as content description.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

@Composable
internal fun BottomNavIcon(
    selected: Boolean,
    item: BottomNavItem
) {
    Icon(
        painter = painterResource(id = if (selected) item.iconSelected else item.icon),
        contentDescription = item.title
    )
}
