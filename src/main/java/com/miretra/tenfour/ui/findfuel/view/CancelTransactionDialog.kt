/*
 * Shows a modal confirmation dialog with a caller-supplied title and subtitle and a single
 * right-aligned text link. Back presses and outside taps are switched off, so the link is the
 * user's only way to close it. The link calls the caller's onDismiss, as does any other dismiss
 * request the platform still sends. The dialog stays visible while this function is composed, so
 * the caller must stop composing it from onDismiss.
 */
package com.miretra.tenfour.ui.findfuel.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R

@Composable
fun CancelTransactionDialog(
    onDismiss: () -> Unit, title: String, subTitle : String
) {
    // With dismissOnBackPress and dismissOnClickOutside both false, those gestures never reach
    // onDismissRequest. Turning off usePlatformDefaultWidth lets the card's own fractional width
    // apply instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // The width is 85% of the dialog window, for example 340dp on a 400dp-wide screen. The
        // border is transparent, so it draws nothing visible; it only follows the card's 15dp
        // corner shape.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(
                    width = 2.dp,
                    color = Color.Transparent,
                    shape = RoundedCornerShape(15.dp)
                ),
            shape = RoundedCornerShape(15.dp),
            elevation = 5.dp
        ) {
            // Title, subtitle and the button row are separated by 25dp each, inside 24dp side
            // padding and 20dp top and bottom padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(25.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // Only the font size and line height come from the displayMedium theme style, so
                // the remaining text attributes fall back to the surrounding defaults.
                Text(
                    text = title,
                    color = colorResource(id = R.color.state_blue_70),
                    fontSize = MaterialTheme.typography.displayMedium.fontSize,
                    textAlign = TextAlign.Start,
                    lineHeight = MaterialTheme.typography.displayMedium.lineHeight
                )

                Text(
                    text = subTitle,
                    color = colorResource(id = R.color.state_blue_50),
                    fontSize = MaterialTheme.typography.labelMedium.fontSize,
                    textAlign = TextAlign.Start,
                    lineHeight = MaterialTheme.typography.labelMedium.lineHeight
                )
                // Arrangement.End pushes the single link to the right edge of the full-width row.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {

                    // The character offset passed to onClick is ignored, so a tap anywhere on the
                    // text dismisses the dialog.
                    ClickableText(
                        text = androidx.compose.ui.text.AnnotatedString(
                            stringResource(R.string.account_locked_ok)
                        ),
                        modifier = Modifier
                            .padding(
                                start = 24.dp,
                                top = 15.dp,
                                end = 20.dp,
                                bottom = 15.dp
                            ),
                        style = androidx.compose.ui.text.TextStyle(
                            color = colorResource(R.color.c_00437C),
                            fontSize = MaterialTheme.typography.labelMedium.fontSize,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End,
                            lineHeight = MaterialTheme.typography.headlineMedium.lineHeight
                        ),
                        onClick = { onDismiss() }
                    )
                }
            }
        }
    }
}
