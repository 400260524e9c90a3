/*
 * Shows a modal confirmation card with an icon, a title, a subtitle, a confirm button and an
 * optional dismiss text button. Back press and outside taps are turned off and the dismiss request
 * handler is empty, so the caller must stop composing the dialog from inside onConfirm or
 * onDismiss to hide it. The isOutlineButton flag picks an outlined or a filled confirm button, and
 * the preview renders the dialog with the lock icon and account-locked strings.
 */
package com.miretra.tenfour.ui.login.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.Button
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.miretra.tenfour.R
import com.miretra.tenfour.base.primaryButtonTextFontStyle

/**
 * Both callbacks default to no-ops, so a caller that omits them gets buttons that do nothing and a
 * dialog that stays on screen.
 */
@Composable
fun ConfirmationDialog(
    icon: Painter,
    onConfirm: () -> Unit = {},
    title: String,
    subTitle: String,
    confirmText: String,
    dismissText: String? = null,
    onDismiss: () -> Unit = {},
    isOutlineButton: Boolean
) {

    // The dialog can only be closed through its buttons.
    Dialog(
        onDismissRequest = {

        },
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {

        // Used only for the card's outline; the border builds its own identical 15.dp shape, so
        // changing the radius means editing both places.
        val shape = RoundedCornerShape(15.dp)

        // Because usePlatformDefaultWidth is false, the 0.85 fraction applies to the full window
        // width, so a 400dp wide window gives a 340dp card.
        Card(
            modifier = Modifier
                .fillMaxWidth(0.85f)
                .border(
                    width = 2.dp,
                    color = MaterialTheme.colorScheme.onPrimary,
                    shape = RoundedCornerShape(15.dp),
                ),
            shape = shape,
            elevation = 5.dp,
        ) {
            Column(
                modifier = Modifier.padding(16.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // A null contentDescription marks the icon as decorative, so screen readers
                // announce only the title and subtitle texts.
                Image(
                    painter = icon,
                    contentDescription = null
                )
                Text(text = title)
                Text(text = subTitle)
                Column(
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Both branches build the same padded label, so a change to the confirm text's
                    // style has to be made in each.
                    if (isOutlineButton) {
                        OutlinedButton(onClick = { onConfirm() }) {
                            Text(
                                modifier = Modifier
                                    .padding(top = 5.dp, bottom = 5.dp),
                                text = confirmText,
                                style = primaryButtonTextFontStyle(),
                            )
                        }
                    } else {
                        Button(onClick = { onConfirm() }) {
                            Text(
                                modifier = Modifier
                                    .padding(top = 5.dp, bottom = 5.dp),
                                text = confirmText,
                                style = primaryButtonTextFontStyle(),
                            )
                        }
                    }
                    // When dismissText is null no second button is drawn, and onDismiss can then
                    // never be called.
                    if (dismissText != null) {
                        TextButton(onClick = { onDismiss() }) {
                            Text(text = dismissText)
                        }
                    }
                }
            }
        }
    }
}

@Preview
@Composable
fun PreviewDialog() {
    // The no-op callbacks mean the preview's buttons have no effect.
    ConfirmationDialog(
        icon = painterResource(R.drawable.ic_lock),
        onConfirm = {},
        title = stringResource(R.string.account_locked_title),
        subTitle = stringResource(R.string.account_locked_sub_title),
        confirmText = stringResource(R.string.continue_button),
        dismissText = stringResource(R.string.add_payment_method_not_now_button),
        onDismiss = {},
        isOutlineButton = false
    )
}
