/*
 * Draws a static, stateless panel for the transaction-complete step: a width-capped illustration
 * above a bold title and a grey description, all pulled from resources so the text follows the
 * device locale.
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
fun HowItWorksTransactionCompleteLandingScreen() {
    // The Box fills the screen while the Column only spans its width, so the content stays at the
    // top with empty space below.
    Box(
        modifier = Modifier
            .fillMaxSize()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // Padding is applied before the width cap, so the 400dp limit bounds the image itself:
            // a 360dp column gives a 344dp image, while a 600dp column gives a 400dp image plus
            // 16dp start padding, centered.
            val modifierForImage = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(start = 16.dp, end = 0.dp)
                .widthIn(max = 400.dp)
                .fillMaxWidth()
            // FillWidth scales the drawable to the computed width and lets its height follow the
            // aspect ratio; the title string doubles as its accessibility label.
            Image(
                painter = painterResource(id = R.drawable.ic_how_it_works_step_4),
                contentDescription = stringResource(id = R.string.how_transaction_complete),
                modifier = modifierForImage,
                contentScale = ContentScale.FillWidth,
            )

            // The title starts 32dp below the image, lined up with the image's 16dp start inset.
            Text(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, end = 16.dp, top = 32.dp, bottom = 0.dp),
                text = stringResource(id = R.string.how_transaction_complete),
                color = colorResource(id = R.color.black),
                fontSize = 28.sp,
                fontWeight = FontWeight.W600,
                textAlign = TextAlign.Start,
                lineHeight = 34.sp,
            )

            // The description sits 16dp under the title in the smaller, lighter neutral_50 style.
            Text(
                modifier = Modifier
                    .align(Alignment.Start)
                    .padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 0.dp),
                text = stringResource(id = R.string.how_transaction_complete_description),
                color = colorResource(id = R.color.neutral_50),
                fontSize = 18.sp,
                fontWeight = FontWeight.W400,
                textAlign = TextAlign.Start,
                lineHeight = 28.sp,
            )
        }
    }
}
