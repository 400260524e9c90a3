/*
 * Shows a blocking error dialog for a fuel-code request: an icon chosen from the error code, a
 * centred title, a subtitle, and a right-aligned stack with a payment button and a cancel link. It
 * holds no state. It stays on screen for as long as the caller composes it, and both controls only
 * forward to the caller's callbacks. Back presses and outside taps are switched off, so those two
 * callbacks are the only ways for the user to leave it.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R
import androidx.compose.foundation.layout.RowScope

/**
 * Row content that renders the change_method label in bold c_FBFBFB, centred, at labelMedium size
 * with headlineMedium line height.
 */
private val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.change_method),
        color = colorResource(id = R.color.c_FBFBFB),
        fontSize = MaterialTheme.typography.labelMedium.fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
    )
}

/**
 * errorCode picks the icon, and title and subTitle are shown as given. onChangePayment is handed
 * straight to the button and does not close the dialog, so the caller must stop composing it.
 * onDismiss runs from the cancel link.
 */
@Composable
fun FuelCodeErrorDialog(
    errorCode :String,
    onDismiss: () -> Unit,
    onChangePayment: () -> Unit,
    title: String,
    subTitle: String

) {
    // With both dismiss flags false, onDismissRequest is not triggered by back or outside taps.
    // usePlatformDefaultWidth = false lets the card's fillMaxWidth(0.85f) measure against the
    // window; for example, a 400 dp window gives a 340 dp card.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The border is drawn in Color.Transparent, so the visible edge comes from the 15 dp
        // rounded shape and the 5 dp elevation shadow.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(2.dp, Color.Transparent, RoundedCornerShape(15.dp)),
            shape = RoundedCornerShape(15.dp),
            elevation = 5.dp
        ) {



            // Content sits inside 24 dp side and 20 dp vertical padding, with 18 dp between the
            // icon, title, subtitle and button block.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(
                        start = 24.dp,
                        end = 24.dp,
                        top = 20.dp,
                        bottom = 20.dp
                    ),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // "412" marks a payment failure; any other code shows the generic error icon
                val painter = painterResource(id = if (errorCode == "412") R.drawable.ic_payment_failure else R.drawable.ic_went_wrong)
                Image(
                    painter = painter,
                    contentDescription = "",
                    modifier = Modifier
                        .height(65.dp)
                        .width(65.dp)
                        .padding(8.dp)
                        .align(Alignment.CenterHorizontally)
                )
                Text(
                    title, modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorResource(id = R.color.state_blue_70),
                    fontSize = MaterialTheme.typography.displayMedium.fontSize,
                    lineHeight = MaterialTheme.typography.displayMedium.lineHeight,
                    textAlign = TextAlign.Center
                )
                // The subtitle block is centred, but its lines are start-aligned, unlike the
                // centred title. A two-line subtitle therefore reads as a left-aligned paragraph.
                Text(
                    subTitle,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = colorResource(id = R.color.state_blue_50),
                    fontSize = MaterialTheme.typography.labelMedium.fontSize,
                    lineHeight = MaterialTheme.typography.labelMedium.lineHeight,
                    textAlign = TextAlign.Start
                )
                // horizontalAlignment = End pushes both the button and the cancel link to the
                // right edge, stacked one under the other.
                Column(
                    modifier = Modifier.fillMaxWidth(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.End
                ) {
                    // widthIn(min = 45.dp) keeps the button at least 45 dp wide, and a longer
                    // label lets it grow.
                    Button(
                        onClick = onChangePayment,
                        modifier = Modifier.widthIn(min = 45.dp),
                        colors= ButtonDefaults.buttonColors(containerColor = colorResource(id = R.color.first_mile_accent)),
                    )  {
                        Text(
                            text = "Change payment",
                        )
                    }
                    // ClickableText passes the offset of the tapped character, which is ignored
                    // here, so a tap anywhere on the label dismisses.
                    ClickableText(
                        text = AnnotatedString(stringResource(id = R.string.cancel)),
                        modifier = Modifier.padding(start = 10.dp, top = 15.dp, end = 30.dp, bottom = 15.dp),
                        style = TextStyle(
                            color = colorResource(id = R.color.c_00437C),
                            fontSize = MaterialTheme.typography.labelMedium.fontSize,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                            lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
                        ),
                        onClick = { onDismiss() }
                    )
                }

            }
        }
    }
}
