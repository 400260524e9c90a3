/*
 * Shows a blocking dialog for an expired fuel code: the expired icon, a centred title and
 * subtitle, and a centred row with a cancel link followed by a button to request a new code. Like
 * the error dialog above, it holds no state and cannot be closed by a back press or an outside
 * tap. Closing is left to the caller through onDismiss and onRequestNewCode.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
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
 * Row content that renders request_new_code in bold c_FBFBFB, centred, with labelMedium size and
 * headlineMedium line height.
 */
private val lambda1: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(id = R.string.request_new_code),
        color = colorResource(id = R.color.c_FBFBFB),
        fontSize = MaterialTheme.typography.labelMedium.fontSize,
        fontWeight = FontWeight.Bold,
        textAlign = TextAlign.Center,
        lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
    )
}

/**
 * onRequestNewCode runs from the button without closing the dialog. onDismiss runs from the cancel
 * link and is also passed as onDismissRequest, which the properties below stop back presses and
 * outside taps from triggering.
 */
@Composable
fun FuelCodeExpiryDialog(

    onDismiss: () -> Unit,
    onRequestNewCode: () -> Unit,
    title: String,
    subTitle: String
) {
    // usePlatformDefaultWidth = false is what lets the card below take 85% of the window width
    // instead of the platform's dialog width.
    Dialog(properties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false, usePlatformDefaultWidth = false), onDismissRequest = { onDismiss() }) {
        val roundedCorner = RoundedCornerShape(15.dp)
        val border = 2.dp
        // roundedCorner and the border's own RoundedCornerShape(15.dp) describe the same shape, so
        // the transparent border follows the card's outline.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(border, Color.Transparent, shape = RoundedCornerShape(15.dp)),
            shape = roundedCorner,
            elevation = 5.dp
        ) {
            // horizontalAlignment = Start is overridden by each child's align(CenterHorizontally),
            // and the full-width Row centres its own contents, so every element ends up centred.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                Image(
                    contentDescription = "",
                    modifier = Modifier
                        .height(65.dp)
                        .width(65.dp)
                        .padding(8.dp)
                        .align(Alignment.CenterHorizontally),
                    painter = painterResource(R.drawable.ic_expired)
                )
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = title,
                    color = colorResource(R.color.state_blue_70),
                    fontSize = MaterialTheme.typography.displayMedium.fontSize,
                    lineHeight = MaterialTheme.typography.displayMedium.lineHeight,
                    textAlign = TextAlign.Center,
                )
                // Unlike the error dialog, the subtitle lines here are centred as well as the
                // block.
                Text(
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    text = subTitle,
                    color = colorResource(R.color.state_blue_50),
                    fontSize = MaterialTheme.typography.labelMedium.fontSize,
                    lineHeight = MaterialTheme.typography.labelMedium.lineHeight,
                    textAlign = TextAlign.Center,
                )
                // Arrangement.Center centres the cancel link and the button as a pair. The link's
                // 30 dp end padding forms the gap between them.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Center,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    ClickableText(
                        modifier = Modifier.padding(start = 10.dp, top = 15.dp, end = 30.dp, bottom = 15.dp),
                        text = AnnotatedString(stringResource(R.string.cancel)),
                        style = TextStyle(
                            color = colorResource(R.color.c_00437C),
                            fontSize = MaterialTheme.typography.labelMedium.fontSize,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.Start,
                            lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
                        ),
                        onClick = { onDismiss() }
                    )
                    // widthIn(45.dp) sets only the minimum width, because min is the first
                    // parameter of widthIn.
                    Button(
                        onClick = { onRequestNewCode() },
                        modifier = Modifier.widthIn(45.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = colorResource(R.color.first_mile_accent)),
                        content = { Text(text = stringResource(R.string.request_a_new_code)) }
                    )
                }
            }
        }
    }
}
