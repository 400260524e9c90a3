/*
 * Renders the activate-the-pump step of the how-it-works pager by passing one drawable id and two
 * string ids to a shared step layout. That layout stacks the art, a bold heading and a grey
 * description at the top of a full-screen box. The heading string is also used as the image's
 * content description, so both always match. The screens hold no state; everything comes from
 * resources.
 */
package com.miretra.tenfour.ui.howitworks.view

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

@Composable
fun HowItWorksActivateThePumpLandingScreen() {
    // The step-2 art is paired with the activate-the-pump strings here, and the layout below works
    // only from these ids.
    HowItWorksStepLandingScreen(
        R.drawable.ic_how_it_works_step_2,
        R.string.how_activate_the_pump,
        R.string.how_activate_the_pump_description
    )
}

/** One step of the how-it-works pager: the step's art, its heading and its description. */
@Composable
internal fun HowItWorksStepLandingScreen(
    @DrawableRes image: Int,
    @StringRes title: Int,
    @StringRes description: Int
) {
    // The Box fills the screen but the Column only fills the width, so the content sits at the top
    // and the space below stays empty.
    Box(
        Modifier.fillMaxSize()
    ) {
        Column(
            Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The padding comes before widthIn, so the 400dp cap applies inside the 16dp start
            // inset. On a 360dp column the image gets 344dp. FillWidth then derives the height
            // from the image's aspect ratio.
            Image(
                painter = painterResource(id = image),
                contentDescription = stringResource(title),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 16.dp, end = 0.dp)
                    .widthIn(max = 400.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )
            // The 32dp top gap separates the heading from the image, and the 16dp side insets
            // match the description below.
            Text(
                stringResource(title),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp),
                color = colorResource(R.color.black),
                fontSize = 28.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 34.sp
            )
            // The description uses smaller, lighter text in neutral_50 and sits 16dp under the
            // heading.
            Text(
                stringResource(description),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 16.dp, end = 16.dp),
                color = colorResource(R.color.neutral_50),
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp
            )
        }
    }
}
