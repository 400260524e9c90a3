package com.miretra.tenfour.ui.loyalty.view

import android.content.Context
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.ui.loyalty.LoyaltyStyles
import com.miretra.tenfour.ui.loyalty.viewmodel.LoyaltyRewardsDetailsScreenViewModel
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray03
import com.miretra.tenfour.ui.neutralWhite

/**
 * Body of the rewards details screen: top bar, this month's discount, next month's goals, the tier
 * table and the FAQ. The dialog flags and icon offsets belong to the caller.
 */
@Composable
fun LoyaltyRewardsDetailsContent(
    topAppBarColors: TopAppBarColors,
    context: Context,
    iconThisMonthDialogVisible: MutableState<Boolean>,
    uiData: LoyaltyUIData,
    density: Density,
    iconNextMonthDialogVisible: MutableState<Boolean>,
    spaceHeightSB: Dp,
    viewModel: LoyaltyRewardsDetailsScreenViewModel,
    iconThisMonthPositionX: MutableState<Dp>,
    iconNextMonthPositionX: MutableState<Dp>,
) {
    Scaffold(
        topBar = { LoyaltyTopAppBarContent(topBarColors = topAppBarColors, context = context)() },
        containerColor = neutralGray03
    ) { paddingValues ->
        Column(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Spacer(modifier = Modifier.height(spaceHeightSB))
            // Same condition as LoyaltyThisMonthsDiscountCard, so the header never stands over an
            // empty card.
            if (uiData.currentActiveTier != Tier.DEFAULT && uiData.currentMonthdiscount != 0.0) {
                LoyaltySectionHeader(
                    title = stringResource(R.string.loyalty_this_months_discount_header),
                    iconDescription = stringResource(R.string.loyalty_icon_info_this_month),
                    onIconPositioned = ThisMonthIconPositionCallback(iconThisMonthPositionX, density),
                    onIconClick = ToggleThisMonthDialogAction(iconThisMonthDialogVisible)
                )
                if (iconThisMonthDialogVisible.value) {
                    LoyaltyMoreInfoBubble(
                        header = stringResource(R.string.loyalty_icon_info_this_month),
                        body = stringResource(R.string.loyalty_ui_more_info_thismonth_body),
                        positionX = iconThisMonthPositionX.value,
                        onDismiss = HideThisMonthDialogAction(iconThisMonthDialogVisible)
                    )
                }
                Spacer(modifier = Modifier.height(8.dp))
                LoyaltyThisMonthsDiscountCard(uiData, false)
                Spacer(modifier = Modifier.height(spaceHeightSB))
            }
            LoyaltySectionHeader(
                title = stringResource(R.string.loyalty_ui_unlock_next_months_discount),
                iconDescription = stringResource(R.string.loyalty_icon_info_next_month),
                onIconPositioned = NextMonthIconPositionCallback(iconNextMonthPositionX, density),
                onIconClick = ToggleNextMonthDialogAction(iconNextMonthDialogVisible)
            )
            if (iconNextMonthDialogVisible.value) {
                // The flag is true here, so toggling it hides the bubble.
                LoyaltyMoreInfoBubble(
                    header = stringResource(R.string.loyalty_icon_info_next_month),
                    body = stringResource(R.string.loyalty_ui_more_info_body),
                    positionX = iconNextMonthPositionX.value,
                    onDismiss = ToggleNextMonthDialogAction(iconNextMonthDialogVisible)
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
            LoyaltyNextMonthGoalsCard(
                isDashboardView = false,
                loyaltyUIData = uiData,
                progressBarBullet = viewModel.getProgressBarPoints()
            )
            LoyaltyTiersBreakdown(uiData)
            LoyaltyRewardsFaq()
        }
    }
}

@Composable
private fun LoyaltySectionHeader(
    title: String,
    iconDescription: String,
    onIconPositioned: (androidx.compose.ui.layout.LayoutCoordinates) -> Unit,
    onIconClick: () -> Unit,
) {
    Row(
        modifier = Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(text = title, style = LoyaltyStyles.LoyaltyHeader1().style)
        Spacer(modifier = Modifier.width(8.dp))
        Image(
            painter = painterResource(id = R.drawable.ic_info_i_in_circle),
            contentDescription = iconDescription,
            modifier = Modifier
                .size(20.dp)
                .onGloballyPositioned(onIconPositioned)
                .clickable(onClick = onIconClick)
        )
    }
}

/**
 * Info bubble shown under a section header, shifted to the x offset recorded for its icon. A tap
 * on it calls onDismiss.
 */
@Composable
private fun LoyaltyMoreInfoBubble(
    header: String,
    body: String,
    positionX: Dp,
    onDismiss: () -> Unit,
) {
    Card(
        modifier = Modifier
            .padding(top = 8.dp)
            .offset(x = positionX)
            .clickable(onClick = onDismiss),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(
            containerColor = neutralWhite,
            contentColor = neutralBlack
        ),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Column(modifier = Modifier.padding(12.dp)) {
            Text(text = header, style = LoyaltyStyles.LoyaltyMoreInfoHeader().style)
            Spacer(modifier = Modifier.height(4.dp))
            Text(text = body, style = LoyaltyStyles.LoyaltyMoreInfoBody().style)
        }
    }
}
