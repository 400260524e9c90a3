/*
 * Lays out a centered row of a 16 dp trophy icon, a 4 dp gap and the tier's name. The icon tint
 * and the text color both come from the palette that the loyalty data returns for the tier passed
 * in.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName
import com.miretra.tenfour.ui.dashboard.DashboardStyles

/**
 * Trophy and tier name inside the tier-colored badge card of LoyaltyNextMonthGoalsCard.
 */
@Composable
fun TierBadgeContent(loyaltyUIData: LoyaltyUIData, localTier: Tier) {
    // The tier argument picks the palette: primaryColor tints the trophy and textColor colors the
    // name.
    val tierColors = loyaltyUIData.getTierColors(localTier)
    // One name serves as the visible label and is also formatted into the trophy's content
    // description, so screen readers hear the tier too.
    val tierName = getTierName(localTier)
    // fillMaxSize with centered arrangement and alignment keeps the pair in the middle of whatever
    // badge size the parent gives.
    Row(
        modifier = Modifier.fillMaxSize(),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            painter = painterResource(id = R.drawable.ic_trophy),
            contentDescription = stringResource(R.string.loyalty_banner_trophy_desc, tierName),
            modifier = Modifier.size(16.dp),
            tint = tierColors.primaryColor
        )
        Spacer(modifier = Modifier.width(4.dp))
        Text(
            text = tierName,
            color = tierColors.textColor,
            style = DashboardStyles.DashboardRewardsChipText().style
        )
    }
}
