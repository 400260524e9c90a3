/*
 * Shows a loyalty tier dialog only when a real tier is passed, placing TierActiveDialogContent
 * inside a bordered, rounded Card within a Compose Dialog. The caller controls visibility:
 * onDismissRequest goes to both the Dialog and the content. The preview passes tierDialogLambda as
 * BoxWithConstraints content.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier

@Composable
fun TierActiveDialog(
    loyaltyUIData: LoyaltyUIData,
    tier: Tier = Tier.DEFAULT,
    discountAmount: String = "",
    pointsNeeded: String = "",
    startDate: String = "",
    endDate: String = "",
    onDismissRequest: () -> Unit
) {

    // With Tier.DEFAULT, which is also the parameter's default, nothing is composed.
    if (tier != Tier.DEFAULT) {
        Dialog(onDismissRequest = onDismissRequest) {
            // The border and the Card use the same 15.dp shape so the outline follows the rounded
            // corners.
            Card(
                modifier = Modifier
                    .fillMaxWidth(.99f)
                    .border(
                        2.dp,
                        MaterialTheme.colorScheme.onPrimary,
                        shape = RoundedCornerShape(15.dp)
                    ),
                shape = RoundedCornerShape(15.dp),
                elevation = 5.dp,
            ) {
                // Arguments are positional and discountAmount comes last here, unlike in this
                // signature, so their order must match TierActiveDialogContent's parameters.
                TierActiveDialogContent(
                    loyaltyUIData,
                    tier,
                    pointsNeeded,
                    startDate,
                    endDate,
                    onDismissRequest,
                    discountAmount,
                )
            }
        }
    }
}

@Preview
@Composable
fun TierActiveDialogPreview() {
    BoxWithConstraints(content = tierDialogLambda)
}
