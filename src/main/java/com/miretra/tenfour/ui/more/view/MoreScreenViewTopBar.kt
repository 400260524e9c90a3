/*
 * Returns a composable lambda that draws a top app bar whose title is a full-width column holding
 * one text line between two vertical spacers. The bar's height is read from appBarHeight.value
 * during composition, so writing a new Dp to that state recomposes the bar at the new height. The
 * container stays white whether or not the content has scrolled, and the title is black. The given
 * scroll behavior is passed straight to TopAppBar.
 */
package com.miretra.tenfour.ui.more.view

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp

//view lambda
fun MoreScreenViewTopBar(
    scrollBehavior: TopAppBarScrollBehavior,
    appBarHeight: MutableState<Dp>
): @Composable (() -> Unit) = {
    TopAppBar(
        title = {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
            ) {
                // Gap above the title, using the same SpacingNormal as the start padding.
                Spacer(modifier = Modifier.height(SpacingNormal))
                // Indented from the start edge by SpacingNormal.
                Text(
                    text = Strings.more_title,
                    style = TenFourThemeRedesign.properties.appTitleHeaderLarge,
                    modifier = Modifier.padding(start = SpacingNormal)
                )
                // Same gap below the title, so the text sits evenly within the column.
                Spacer(modifier = Modifier.height(SpacingNormal))
            }
        },
        modifier = Modifier
            .height(appBarHeight.value),
        colors = TopAppBarDefaults.topAppBarColors(
            containerColor = Color.White,
            scrolledContainerColor = Color.White,
            titleContentColor = Color.Black
        ),
        scrollBehavior = scrollBehavior
    )
}
