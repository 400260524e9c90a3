/*
 * Confirmation layout for the wait-list flow. It uses JoinWaitListViewModel only to hand it to the
 * Done action. Scaffold padding, a height-based top spacer, a success icon, a title, a subtitle
 * and the Done button stack top-down, centred horizontally.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel
import com.miretra.wexbuttons.Button

/**
 * Confirmation after submitting the wait-list form. Done sends the analytics event, clears the
 * form and returns to the welcome screen (JoinWaitListDoneAction).
 */
@Composable
internal fun JoinWaitListConfirmationBody(
    screenHeight: Dp,
    viewModel: JoinWaitListViewModel,
    paddingValues: PaddingValues
) {
    // Order matters here. The scaffold's paddingValues apply first, then fillMaxSize fills what
    // remains, then the 16 dp horizontal inset applies. With a screenHeight of 800 dp, the spacer
    // below is 200 dp.
    Column(
        modifier = Modifier
            .padding(paddingValues)
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content starts a quarter of the way down the screen.
        Spacer(modifier = Modifier.height(screenHeight / 4))
        // contentDescription = null marks the success icon as decorative for accessibility
        // services.
        Image(painter = painterResource(R.drawable.ic_success_check), contentDescription = null)
        // The title and subtitle carry the test tags "title" and "subTitle", so tests can find
        // them by those strings. Renaming a tag breaks any lookup by it.
        Text(
            text = stringResource(R.string.join_wait_list_confirmation_title),
            modifier = Modifier
                .padding(top = 24.dp)
                .testTag("title"),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF12181D),
                fontSize = 28.sp,
                fontWeight = FontWeight(700),
                lineHeight = 34.sp
            )
        )
        // The subtitle has a fixed colour, size and 0.5 sp letter spacing. Its 24 dp bottom
        // padding separates it from the button.
        Text(
            text = stringResource(R.string.join_wait_list_confirmation_sub_title),
            modifier = Modifier
                .padding(top = 16.dp, bottom = 24.dp)
                .testTag("subTitle"),
            textAlign = TextAlign.Center,
            style = TextStyle(
                color = Color(0xFF919094),
                fontSize = 16.sp,
                fontWeight = FontWeight(400),
                letterSpacing = 0.5.sp,
                lineHeight = 24.sp
            )
        )
        // A new JoinWaitListDoneAction is built with the view model on each composition and passed
        // as onClick.
        Button(text = stringResource(R.string.button_done)).PrimaryButton(
            onClick = JoinWaitListDoneAction(viewModel)
        )
    }
}
