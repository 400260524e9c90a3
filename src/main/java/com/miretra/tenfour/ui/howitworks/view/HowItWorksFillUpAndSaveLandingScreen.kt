/*
 * Renders a static, scroll-free info page: a step illustration, a bold title and a grey
 * description stacked from the top-left of the screen. It takes no parameters and holds no state;
 * all text, the image and the colours come from app resources.
 */
package com.miretra.tenfour.ui.howitworks.view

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
fun HowItWorksFillUpAndSaveLandingScreen() {
    // The Box fills the screen but the Column only fills its width, so any height the content does
    // not use stays empty below it.
    Box(
        modifier = Modifier
            .fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Padding comes before widthIn, so the 16dp start inset sits outside the 400dp cap: on
            // a 360dp-wide column the image is 344dp wide and flush right, while on a 500dp column
            // it is 400dp inside a centred 416dp slot. FillWidth scales the height to keep the
            // aspect ratio.
            Image(
                painter = painterResource(id = R.drawable.ic_how_it_works_step_3),
                contentDescription = stringResource(R.string.how_fill_up_and_save),
                modifier = Modifier
                    .align(Alignment.CenterHorizontally)
                    .padding(start = 16.dp, end = 0.dp)
                    .widthIn(max = 400.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.FillWidth
            )

            // The same title string also serves as the image's content description above.
            Text(
                text = stringResource(R.string.how_fill_up_and_save),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, top = 32.dp, end = 16.dp),
                color = colorResource(R.color.black),
                fontSize = 28.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 34.sp
            )

            // The 28sp line height on 18sp text gives the body looser spacing than the title's
            // 34sp on 28sp.
            Text(
                text = stringResource(R.string.how_fill_up_and_save_description),
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        end = 16.dp
                    ),
                color = colorResource(R.color.neutral_50),
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp
            )
        }
    }
}
