/*
 * Builds the app's dialogs that the user cannot close. ForceUpdateDialog passes BlockingDialog a
 * full-width update button for its action slot, and BlockingDialog lays out the icon, title,
 * description and that slot in a rounded card. Neither function keeps state. The dismiss request
 * does nothing, so the dialog shows for as long as the caller keeps composing it.
 */
package com.miretra.tenfour.base

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R

/**
 * Blocks the app until it is updated: back and taps outside do not dismiss it, and its only
 * button calls onRedirectToGooglePlay.
 */
@Composable
fun ForceUpdateDialog(
    icon: Painter,
    title: String,
    description: String,
    onRedirectToGooglePlay: () -> Unit,
) {
    // The button is BlockingDialog's trailing action lambda, so it is drawn inside the card's
    // column, below the description.
    BlockingDialog(icon, title, description) {
        Button(
            modifier = Modifier
                .padding(top = 16.dp)
                .fillMaxWidth(),
            colors = primaryButtonColors(),
            onClick = onRedirectToGooglePlay
        ) {
            Text(
                text = stringResource(R.string.app_update_button_string),
                style = primaryButtonTextFontStyle()
            )
        }
    }
}

/** A card with an icon, a title and a description that back and taps outside do not dismiss. */
@Composable
fun BlockingDialog(
    icon: Painter,
    title: String,
    description: String,
    action: @Composable () -> Unit,
) {
    // With dismissOnBackPress and dismissOnClickOutside both false and an empty onDismissRequest,
    // no user gesture closes the dialog. usePlatformDefaultWidth is off so that the card's own
    // width fraction applies.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        // 0.85f takes 85% of the available width, e.g. 340dp of 400dp.
        Card(
            modifier = Modifier.fillMaxWidth(0.85f),
            shape = RoundedCornerShape(15.dp)
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The null contentDescription marks the icon as decorative, so accessibility
                // services read only the title and description.
                Image(
                    painter = icon,
                    contentDescription = null
                )
                Text(
                    modifier = Modifier.padding(top = 12.dp),
                    text = title,
                    style = MaterialTheme.typography.titleMedium,
                    textAlign = TextAlign.Center
                )
                Text(
                    modifier = Modifier.padding(top = 8.dp),
                    text = description,
                    style = MaterialTheme.typography.bodyMedium,
                    textAlign = TextAlign.Center
                )
                // The action goes last, under the description. It may draw nothing, as
                // NetworkLostDialog's does when no support number is stored.
                action()
            }
        }
    }
}
