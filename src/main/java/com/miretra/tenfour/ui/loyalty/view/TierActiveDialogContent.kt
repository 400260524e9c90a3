package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray08
import com.miretra.tenfour.ui.neutralWhite

/**
 * Body of TierActiveDialog: close icon, the active tier with its discount and points, the period it
 * runs, and a button that closes the dialog.
 */
@Composable
fun TierActiveDialogContent(
    loyaltyUIData: LoyaltyUIData,
    tier: Tier,
    pointsNeeded: String,
    startDate: String,
    endDate: String,
    onDismissRequest: () -> Unit,
    discountAmount: String,
) {
    val tierColors = loyaltyUIData.getTierColors(tier)
    val tierName = getTierName(tier)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            IconButton(onClick = onDismissRequest, content = tierCloseIconLambda)
        }
        Image(
            painter = painterResource(id = R.drawable.tier_active),
            contentDescription = stringResource(R.string.loyalty_banner_trophy_desc, tierName)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.tier_active_title),
            textAlign = TextAlign.Center,
            style = TextStyle(color = neutralBlack, fontSize = 22.sp, fontWeight = FontWeight.W600)
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = stringResource(R.string.tier_active_subtitle),
            textAlign = TextAlign.Center,
            style = TextStyle(color = neutralGray08, fontSize = 16.sp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Icon(
                painter = painterResource(id = R.drawable.ic_trophy),
                contentDescription = stringResource(R.string.loyalty_banner_trophy_desc, tierName),
                tint = tierColors.primaryColor
            )
            Spacer(modifier = Modifier.width(8.dp))
            Text(
                text = "$tierName · $pointsNeeded points",
                style = TextStyle(color = neutralBlack, fontSize = 16.sp, fontWeight = FontWeight.W600)
            )
            Spacer(modifier = Modifier.weight(1f))
            Text(
                text = discountAmount,
                style = TextStyle(color = neutralBlack, fontSize = 16.sp, fontWeight = FontWeight.W600)
            )
        }
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            modifier = Modifier.fillMaxWidth(),
            text = stringResource(R.string.tier_unlocked_duration_message, startDate, endDate),
            style = TextStyle(color = neutralGray08, fontSize = 14.sp)
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(R.string.tier_active_footnote),
            textAlign = TextAlign.Center,
            style = TextStyle(color = neutralGray08, fontSize = 14.sp)
        )
        Spacer(modifier = Modifier.height(24.dp))
        Button(
            onClick = onDismissRequest,
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(24.dp),
            colors = ButtonDefaults.buttonColors(backgroundColor = tierColors.primaryColor)
        ) {
            Text(
                text = stringResource(R.string.tier_active_great_thanks),
                style = TextStyle(color = neutralWhite, fontSize = 16.sp, fontWeight = FontWeight.W600)
            )
        }
    }
}
