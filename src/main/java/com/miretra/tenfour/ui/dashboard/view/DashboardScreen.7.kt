package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.tooltip.LocalCoachMarkScope
import com.miretra.tenfour.ui.bottomnav.viewmodel.BottomNavigationViewModel
import com.miretra.tenfour.ui.dashboard.DashboardStyles

// Coach-mark card with a triangle pointer, a title, a close icon and a subtitle.
@Composable
fun Tooltip(bottomNavigationViewModel: BottomNavigationViewModel) {
    val scope = LocalCoachMarkScope.current
    // Without a coach-mark scope from LocalCoachMarkScope nothing is drawn, so this only renders
    // inside a provider of that scope.
    if (scope != null) {
        // offset moves the drawing 10dp down without changing the measured size, so surrounding
        // layout is unaffected.
        Box(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .offset(y = 10.dp)
                .padding(horizontal = 8.dp, vertical = 4.dp)
                .background(Color.Transparent, RoundedCornerShape(24.dp)),
            contentAlignment = Alignment.TopStart
        ) {
            // The 50dp bottom padding leaves the drawable 15dp of the 65dp box (65 - 50).
            // ContentScale.Inside shrinks it to fit that strip at the top.
            Image(
                painter = painterResource(id = R.drawable.ic_shape_triangle),
                contentDescription = "",
                modifier = Modifier
                    .size(65.dp)
                    .clip(CircleShape)
                    .align(Alignment.TopCenter)
                    .background(Color.Transparent)
                    .padding(bottom = 50.dp),
                contentScale = ContentScale.Inside
            )
            // The 12dp top padding starts the card just below the pointer. Being drawn after the
            // triangle, the card covers the triangle's lowest 3dp (15 - 12), so the pointer joins
            // the card edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 12.dp)
                    .background(
                        Color.White,
                        shape = RoundedCornerShape(20.dp)
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {
                    Row(modifier = Modifier.fillMaxWidth()) {
                        // weight(1f) gives the title all width left after the close icon, keeping
                        // the icon at the row's end.
                        Text(
                            modifier = Modifier
                                .fillMaxWidth()
                                .weight(1f),
                            text = stringResource(R.string.tooltip_title),
                            color = Color.Black,
                            style = DashboardStyles.DashboardRewardsPointsToNextTierText().style
                        )
                        Row(horizontalArrangement = Arrangement.End) {
                            Image(
                                painter = painterResource(id = R.drawable.ic_close),
                                contentDescription = "",
                                modifier = Modifier.clickable {
                                    // Closing goes through the scope, which owns the tooltip's
                                    // visibility.
                                    scope.hide()
                                }
                            )
                        }
                    }
                    Text(
                        text = stringResource(R.string.tooltip_sub_title),
                        color = Color.Black,
                        fontSize = 15.sp
                    )
                }
            }
        }
    }
}
