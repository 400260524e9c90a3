/*
 * Builds the four pages of the benefits carousel. Each public page passes one drawable and two
 * string ids (title, description) to the private BenefitPage, which resolves them during
 * composition. BenefitPage stacks the artwork, title and description from the top of the screen.
 */
package com.miretra.tenfour.ui.benefits.view

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R

/**
 * Each page differs only in its artwork and its title and description resources, so layout changes
 * belong in BenefitPage.
 */
@Composable
fun BenefitFirstScreen() {
    BenefitPage(R.drawable.ic_fuel_station_amico, R.string.welcome_to_app, R.string.welcome_screen_desc)
}

@Composable
fun BenefitSecondScreen() {
    BenefitPage(R.drawable.ic_pay_pump, R.string.pay_with_backoff, R.string.set_up_payment_directions)
}

@Composable
fun BenefitThirdScreen() {
    BenefitPage(R.drawable.ic_points_bg, R.string.points_title, R.string.points_subtitle)
}

@Composable
fun BenefitFourScreen() {
    BenefitPage(R.drawable.ic_invite_friend_graphic, R.string.invite_friend, R.string.invite_friend_sub_title)
}

/**
 * One carousel page: artwork, heading and description, laid out like the how-it-works pages.
 */
@Composable
private fun BenefitPage(@DrawableRes image: Int, @StringRes title: Int, @StringRes description: Int) {
    // The box fills the page and pins the column to the top start, so short content leaves empty
    // space below instead of being centred.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The title string doubles as the image description for accessibility. Padding comes
            // before widthIn, so the image width is capped at 400 dp after 32 dp of side padding.
            // On a 360 dp screen it is 328 dp wide; on a 600 dp screen it stops at 400 dp and is
            // centred. FillWidth scales the height to keep the aspect ratio.
            Image(
                painter = painterResource(id = image),
                contentDescription = stringResource(title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(horizontal = 16.dp)
                    .widthIn(max = 400.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            // The title sits 32 dp below the artwork: 28 sp semi-bold black text with a 34 sp line
            // height, aligned to the start.
            Text(
                text = stringResource(title),
                modifier = Modifier.padding(start = 16.dp, top = 32.dp, end = 16.dp),
                color = colorResource(R.color.black),
                fontSize = 28.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 34.sp
            )
            // The description sits 16 dp below the title: 18 sp regular text in neutral_50 with a
            // 28 sp line height.
            Text(
                text = stringResource(description),
                modifier = Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
                color = colorResource(R.color.neutral_50),
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp
            )
        }
    }
}
