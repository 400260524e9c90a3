package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog

/**
 * The special promotion dialog.
 *
 * @param discountAmount the amount to be discounted if user buys the required gallon.
 * @param requiredGallon the gallon amount required to earn the discount.
 * @param onCtaClicked callback for when the cta button on the special promotion dialog is clicked.
 * @param onDismissRequest callback for when this dialog is dismissed.
 */
@Composable
fun SpecialPromotionDialog(
    discountAmount: String = "",
    requiredGallon: String = "",
    onCtaClicked: () -> Unit,
    onDismissRequest: () -> Unit
) {
    // The dialog stays on screen while this composable is in composition; back press or an outside
    // tap only calls onDismissRequest, so the caller must stop showing it.
    Dialog(
        onDismissRequest = onDismissRequest
    ) {
        // The border uses the same 15.dp rounded shape as the card so the outline follows the
        // rounded corners.
        Card(
            shape = RoundedCornerShape(15.dp),
            elevation = 5.dp,
            modifier = Modifier
                .fillMaxWidth(0.99f)
                .border(
                    width = 2.dp,
                    color = MaterialTheme.colorScheme.onPrimary,
                    shape = RoundedCornerShape(15.dp)
                ),
        ) {
            Column(
                modifier = Modifier.fillMaxWidth()
            ) {
                // Clicking only calls onCtaClicked; dismissing the dialog is left to the caller.
                Button(
                    onClick = { onCtaClicked() }
                ) {
                }
            }
        }
    }
}

@Preview
@Composable
fun SpecialPromotionDialogPreview() {
    // The preview passes no-op callbacks.
    BoxWithConstraints {
        SpecialPromotionDialog(
            onCtaClicked = {},
            onDismissRequest = {}
        )
    }
}
