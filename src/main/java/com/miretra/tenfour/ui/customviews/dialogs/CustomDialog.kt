/*
 * Shows a modal confirmation dialog with a title, a subtitle and two text buttons, and reports the
 * user's choice through two callbacks. The dialog keeps no visibility state of its own, so it
 * stays on screen for as long as the caller keeps composing it. onDismiss fires for a back press,
 * a tap outside and the cancel text. Sizes come from the current MaterialTheme typography, and
 * some colors come from app resources.
 */
package com.miretra.tenfour.ui.customviews.dialogs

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
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R

@Composable
fun CustomDialog(
    onDismiss: () -> Unit,
    onConfirm: () -> Unit,
    title: String,
    subTitle: String,
) {
    // With the platform default width turned off, the card measures against the whole window. For
    // a 400dp-wide window, fillMaxWidth(0.85f) gives a 340dp card.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        val shape = RoundedCornerShape(15.dp)
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(2.dp, Color.Transparent, RoundedCornerShape(15.dp)),
            shape = shape,
            elevation = 5.dp
        ) {
            // The padding keeps content 24dp from the sides and 20dp from the top and bottom.
            // spacedBy puts 25dp between the title, the subtitle and the button row, with no extra
            // space before the first or after the last.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(start = 24.dp, top = 20.dp, end = 24.dp, bottom = 20.dp),
                verticalArrangement = Arrangement.spacedBy(25.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The title uses a fixed black color rather than a theme color, but takes its size
                // and line height from displayMedium.
                Text(
                    text = title,
                    color = Color.Black,
                    fontSize = MaterialTheme.typography.displayMedium.fontSize,
                    textAlign = TextAlign.Start,
                    lineHeight = MaterialTheme.typography.displayMedium.lineHeight,
                )
                Text(
                    text = subTitle,
                    color = MaterialTheme.colorScheme.tertiary,
                    fontSize = MaterialTheme.typography.labelMedium.fontSize,
                    textAlign = TextAlign.Start,
                    lineHeight = MaterialTheme.typography.labelMedium.lineHeight,
                )
                // Arrangement.End packs both labels against the right edge in declaration order,
                // so cancel sits to the left of delete.
                Row(
                    modifier = Modifier
                        .fillMaxWidth(),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The padding enlarges the tap area around the label. Its 20dp end padding
                    // plus the next label's 24dp start padding leaves 44dp between the two words.
                    ClickableText(
                        text = AnnotatedString(stringResource(R.string.cancel)),
                        modifier = Modifier
                            .padding(start = 24.dp, top = 15.dp, end = 20.dp, bottom = 15.dp),
                        style = TextStyle(
                            color = colorResource(R.color.c_00437C),
                            fontSize = MaterialTheme.typography.labelMedium.fontSize,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End,
                            lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
                        ),
                        onClick = {
                            onDismiss()
                        }
                    )
                    // Tapping this label calls only onConfirm and never onDismiss. A caller that
                    // wants the dialog gone after confirming must stop composing it inside
                    // onConfirm.
                    ClickableText(
                        text = AnnotatedString(stringResource(R.string.delete)),
                        modifier = Modifier
                            .padding(horizontal = 24.dp, vertical = 15.dp),
                        style = TextStyle(
                            color = colorResource(R.color.c_D23F57),
                            fontSize = MaterialTheme.typography.labelMedium.fontSize,
                            fontWeight = FontWeight.Bold,
                            textAlign = TextAlign.End,
                            lineHeight = MaterialTheme.typography.headlineMedium.lineHeight,
                        ),
                        onClick = {
                            onConfirm()
                        }
                    )
                }
            }
        }
    }
}
