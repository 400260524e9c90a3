package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.more.view.openHowItWorksScreen
import com.miretra.tenfour.ui.roboto_regular

// Banner with title, text and arrow on the left and an image on the right;
// text sizes and the arrow height scale with the measured image height.
@Composable
fun HowItWorksCard() {
    val context = LocalContext.current
    Column(
        modifier = Modifier
            .padding(16.dp, 8.dp)
            .clickable {
                // The whole card, including the image, opens the how-it-works screen.
                openHowItWorksScreen(context)
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Image height in pixels. It is 0 until the image is first measured, so on the first frame
        // every size derived from it is zero.
        var rowHeight by remember { mutableStateOf(0) }
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .background(
                    colorResource(R.color.yellow_wex),
                    RoundedCornerShape(24.dp, 48.dp, 48.dp, 24.dp)
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                // One sixth of the measured image height
                val oneSixth = with(LocalDensity.current) { rowHeight.toDp().div(6) }

                // Dp.toSp divides by the font scale, so the text keeps the same on-screen size as
                // oneSixth whatever the system font scale is. For example, a 240 px image at
                // density 2 gives 40 px, which is 20 dp, so the title is drawn 20 dp tall.
                Text(
                    text = stringResource(R.string.how_it_works_title),
                    modifier = Modifier.padding(16.dp, 8.dp, 0.dp, 0.dp),
                    style = TextStyle(
                        color = Color(0xFF12181D),
                        fontSize = with(LocalDensity.current) { oneSixth.toSp() },
                        fontWeight = FontWeight(600),
                        fontFamily = roboto_regular,
                        letterSpacing = 0.1.sp,
                        lineHeight = with(LocalDensity.current) { oneSixth.toSp() }
                    )
                )
                // Body text is 2 dp smaller than the title but keeps the same line height. With a
                // 20 dp sixth, the text is 18 dp on 20 dp lines.
                Text(
                    text = stringResource(R.string.get_a_fuel_code),
                    modifier = Modifier.padding(16.dp, 8.dp, 0.dp, 0.dp),
                    style = TextStyle(
                        color = Color(0xFF243746),
                        fontSize = with(LocalDensity.current) { oneSixth.minus(2.dp).toSp() },
                        fontWeight = FontWeight(400),
                        fontFamily = roboto_regular,
                        letterSpacing = 0.1.sp,
                        lineHeight = with(LocalDensity.current) { oneSixth.toSp() }
                    )
                )
                // The gap and the arrow are each one sixth, so the whole left column scales
                // together with the image.
                Spacer(
                    modifier = Modifier.height(oneSixth)
                )
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow),
                    contentDescription = "arrow",
                    modifier = Modifier
                        .padding(16.dp, 0.dp, 0.dp, 8.dp)
                        .height(oneSixth),
                    alignment = Alignment.BottomStart,
                    contentScale = ContentScale.FillHeight
                )
            }
            // Both columns use weight 1, so each takes half the banner's width. The clip rounds
            // the image to follow the banner's right edge.
            Column(
                modifier = Modifier
                    .weight(1f)
                    .clip(
                        RoundedCornerShape(
                            topEnd = 24.dp,
                            bottomEnd = 24.dp,
                            bottomStart = 80.dp
                        )
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {

                Image(
                    painter = painterResource(id = R.drawable.how_it_works),
                    contentDescription = "fuel station",
                    modifier = Modifier
                        .fillMaxWidth()
                        .onSizeChanged {
                            // Writing the state here recomposes the left column with the measured
                            // height. The image's height comes from its half-width and the
                            // drawable's aspect ratio, so the text does not feed back into it.
                            rowHeight = it.height
                        },
                    alignment = Alignment.CenterEnd,
                    contentScale = ContentScale.FillWidth
                )


            }
        }
    }
}
