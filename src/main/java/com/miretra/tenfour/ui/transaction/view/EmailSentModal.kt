/*
 * Shows a dialog with an icon, a heading, a message that includes the current user's email
 * address, and an OK button. EmailSentModal gets the address from a TransactionReportViewModel,
 * which Koin resolves by default, and wraps the private EmailSentContent in a Dialog.
 * EmailSentContent only draws the white rounded card. Dismissing the dialog and pressing OK both
 * call the same onDismiss, so the caller alone decides when to stop showing the modal.
 */
package com.miretra.tenfour.ui.transaction.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.miretra.tenfour.R
import com.miretra.tenfour.ui.textNeutralPrimary
import com.miretra.tenfour.ui.transaction.viewmodel.TransactionReportViewModel
import com.miretra.wexbuttons.Button
import org.koin.androidx.compose.koinViewModel

/**
 * The viewModel parameter is only read for currentUserEmail, so a caller can pass its own instance
 * instead of the one Koin resolves.
 */
@Composable
fun EmailSentModal(
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    viewModel: TransactionReportViewModel = koinViewModel<TransactionReportViewModel>()
) {
    // onDismissRequest runs on back press or a tap outside the card, and it shares onDismiss with
    // the OK button.
    Dialog(
        onDismissRequest = onDismiss,
    ) {
        EmailSentContent(
            modifier = Modifier.then(modifier),
            onDismiss = onDismiss,
            userEmail = viewModel.currentUserEmail
        )
    }
}

@Composable
private fun EmailSentContent(
    modifier: Modifier = Modifier,
    onDismiss: () -> Unit,
    userEmail: String
) {
    // The caller's modifier is chained after wrapContentHeight, so whatever it adds is applied on
    // top of the card's default height wrapping.
    Card(
        modifier = Modifier.wrapContentHeight().then(modifier),
        shape = RoundedCornerShape(20.dp),
        colors = CardDefaults.cardColors(
            containerColor = Color.White
        ),
    ) {
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painter = painterResource(R.drawable.ic_email_sent),
                contentDescription = null,
                tint = Color.Unspecified
            )

            Spacer(modifier = Modifier.height(10.dp))

            Text(
                text = stringResource(R.string.check_your_email),
                style = TextStyle(
                    color = textNeutralPrimary,
                    fontSize = 22.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.35.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 28.sp
                ),
            )

            Spacer(modifier = Modifier.height(12.dp))

            Text(
                text = stringResource(R.string.we_will_send_your_report_to_your_email, userEmail),
                style = TextStyle(
                    color = textNeutralPrimary,
                    fontSize = 17.sp,
                    fontWeight = FontWeight(400),
                    textAlign = TextAlign.Center,
                    lineHeight = 22.sp
                ),
            )

            Spacer(modifier = Modifier.height(20.dp))

            Button(stringResource(R.string.ok)).PrimaryButton(
                onClick = onDismiss,
            )
        }
    }
}

@Preview(showBackground = true)
@Composable
private fun PreviewEmailSentModal() {
    // The preview calls the content directly with a fixed sample address and no-op callbacks, so
    // it needs no Koin-provided view model.
    Dialog(
        onDismissRequest = {},
    ) {
        EmailSentContent(
            onDismiss = {},
            userEmail = "user@example.com"
        )
    }
}
