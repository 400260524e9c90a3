/*
 * Stateless success layout for the reset-password flow. All navigation leaves through
 * actionEmitter, wrapped in SuccessGoToLoginHandler, so the caller decides what happens. The
 * spacer, image, title, instructions and button stack top-down and are centred horizontally.
 */
package com.miretra.tenfour.ui.resetpassword

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.base.UIAction
import com.miretra.wexbuttons.Button

/**
 * Tells the user the reset email went out; the button sends GoToLogin through actionEmitter.
 */
@Composable
internal fun ResetPasswordSuccessContent(
    screenHeight: Dp,
    actionEmitter: (UIAction) -> Unit
) {
    // The top spacer is screenHeight / 4, so a screen height of 800 dp puts the icon 200 dp from
    // the top.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The content starts a quarter of the way down the screen.
        Spacer(modifier = Modifier.height(screenHeight / 4))
        // contentDescription = null marks the icon as decorative for accessibility services.
        Image(painter = painterResource(R.drawable.ic_email_sent), contentDescription = null)
        Text(
            text = stringResource(R.string.email_sent_success),
            modifier = Modifier.padding(vertical = 16.dp),
            style = MaterialTheme.typography.headlineSmall,
            textAlign = TextAlign.Center
        )
        // The instructions use the neutral60 colour resource and leave 24 dp of space before the
        // button.
        Text(
            text = stringResource(R.string.email_sent_instructions),
            modifier = Modifier.padding(bottom = 24.dp),
            color = colorResource(R.color.neutral60),
            textAlign = TextAlign.Center
        )
        // A new SuccessGoToLoginHandler is built with actionEmitter on each composition and passed
        // as onClick.
        Button(text = stringResource(R.string.login_dg)).PrimaryButton(
            onClick = SuccessGoToLoginHandler(actionEmitter)
        )
    }
}
