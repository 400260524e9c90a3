/*
 * Renders a loyalty card with next month's tier, the reward point balance, the points still needed
 * for the goal tier and a progress bar, in two overloads. The first reads the coach-mark scope
 * from a composition local and draws nothing when that scope is null; its click handler goes
 * through DashboardViewModel and FindFuelScreenViewModel. The second takes the progress points as
 * a parameter and on click only opens LoyaltyRewardsDetailsActivity. Both lay out by measuring:
 * the header row and the left text column write their sizes through onGloballyPositioned into
 * remembered dp state, and a later recomposition feeds that state into a spacer and into the right
 * column's height.
 */
package com.miretra.tenfour.ui.loyalty.view

import android.content.Intent
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Card
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.miretra.tenfour.R
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.datamodel.response.loyalty.getTierName
import com.miretra.tenfour.tooltip.LocalCoachMarkScope
import com.miretra.tenfour.tooltip.model.HighlightedViewConfig
import com.miretra.tenfour.tooltip.model.Keys
import com.miretra.tenfour.tooltip.model.ToolTipPlacement
import com.miretra.tenfour.ui.dashboard.DashboardStyles
import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.loyalty.LoyaltyRewardsDetailsActivity
import com.miretra.tenfour.ui.loyalty.LoyaltyStyles
import com.miretra.tenfour.ui.neutralGray04
import com.miretra.tenfour.ui.neutralWhite
import com.miretra.tenfour.utils.UtilityMethods
import com.miretra.tenfour.utils.capitalizeWords

/**
 * Displays the user's loyalty discount tier details for the upcoming month.
 * Shows tier badge, points needed, and progress bar toward next tier.
 */
@Composable
fun LoyaltyNextMonthGoalsCard(
    isDashboardView: Boolean,
    loyaltyUIData: LoyaltyUIData,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    dashboardViewModel: DashboardViewModel,
) {
    val nextMonthTier = loyaltyUIData.nextMonthTier
    val context = LocalContext.current
    // Holds the measured height of the coloured header row; it starts at 0.dp and stays there in
    // dashboard view, where the header is never composed.
    val customSpacerState = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    val coachMarkScope = LocalCoachMarkScope.current
    // run makes the scope the receiver so enableCoachMark resolves on it; when LocalCoachMarkScope
    // provides null, the safe call skips the whole block and no card is composed at all.
    coachMarkScope?.run {
        // The card itself is registered as the coach-mark target under Keys.TextBottom, with the
        // tooltip placed below it.
        Card(
            modifier = Modifier
                .fillMaxWidth()
                .enableCoachMark(
                    Keys.TextBottom,
                    ToolTipPlacement.Bottom,
                    highlightedViewConfig = HighlightedViewConfig(
                        HighlightedViewConfig.Shape.Rect(24.dp)
                    )
                )
                .clickable {
                    // Taps outside dashboard view fall through this check and do nothing.
                    if (isDashboardView) {
                        // While the intro flag is unset, a tap hides the coach mark, sets the flag
                        // and opens the points bottom sheet; because the flag is set here, every
                        // later tap takes the else branch and opens the details screen.
                        if (!dashboardViewModel.isIntroModelDisplayed()) {
                            coachMarkScope.hide()
                            dashboardViewModel.setIntroModelDisplayed()
                            findFuelScreenViewModel.openPointsBottomSheet()
                        } else {
                            // Builds an explicit intent for LoyaltyRewardsDetailsActivity and
                            // starts it from the composition's context inside apply.
                            Intent(
                                context,
                                LoyaltyRewardsDetailsActivity::class.java
                            ).apply {
                                context.startActivity(this)
                            }
                        }
                    }
                },
            shape = RoundedCornerShape(24.dp),
            backgroundColor = neutralWhite,
            border = if (isDashboardView) BorderStroke(0.dp, neutralGray04) else {
                // Dashboard view gets a 0.dp border, so only the standalone card shows the 1.dp
                // grey outline.
                BorderStroke(1.dp, neutralGray04)
            },
            elevation = 0.dp,
        ) {
            if (!isDashboardView) {
                // The coloured header is composed only outside dashboard view. Its height is fixed
                // at 52.dp, and onGloballyPositioned converts the laid-out pixel height back to dp
                // into customSpacerState, e.g. 143 px at density 2.75 becomes 52.dp.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp)
                        .background(loyaltyUIData.getTierColors(nextMonthTier).backgroundColor)
                        .padding(start = 16.dp, end = 16.dp)
                        .onGloballyPositioned { coordinates ->
                            customSpacerState.value = with(density) { coordinates.size.height.toDp() }
                        },
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.Start
                ) {
                    // DEFAULT shows a single no-discount message; any other tier shows the
                    // activation text on the left and the tier's discount on the right.
                    if (nextMonthTier != Tier.DEFAULT) {
                        // The format string receives next month's abbreviation and then the
                        // current year, in that order.
                        Text(
                            text = stringResource(R.string.loyalty_ui_activates_on_date).format(
                                UtilityMethods.getNextMonthAbbreviation(),
                                UtilityMethods.getCurrentYear()
                            ),
                            style = LoyaltyStyles.ActivatesOnText().style
                        )
                        // The weighted spacer takes all free width, pushing the discount text to
                        // the row's end.
                        Spacer(modifier = Modifier.weight(1f))
                        // When tierMap has no entry for the tier, null is passed to
                        // getTierDiscountAmount instead of a discount.
                        Text(
                            text = loyaltyUIData.getTierDiscountAmount(
                                loyaltyUIData.tierMap[nextMonthTier]?.discount
                            ),
                            style = LoyaltyStyles.ActivatesOnText().style
                        )
                    } else {
                        Text(
                            text = stringResource(R.string.loyalty_ui_no_discount),
                            style = LoyaltyStyles.ActivatesOnText().style
                        )
                    }
                }
            }
            // Material's Card places its children on top of one another, so this column starts at
            // the card's top, under the header, rather than after it.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 16.dp, bottom = 16.dp, start = 16.dp, end = 16.dp),
                verticalArrangement = Arrangement.SpaceBetween,
                horizontalAlignment = Alignment.Start
            ) {
                // Pushes the content below the header by its measured height. On the first frame
                // the value is still 0.dp, so the column overlaps the header until the callback
                // updates the state and recomposition applies it.
                Spacer(modifier = Modifier.height(customSpacerState.value))
                // Only dashboard view adds this month's discount card, called with true, and an
                // unlock-bonus line formatted with next month's name lowercased and then passed
                // through capitalizeWords.
                if (isDashboardView) {
                    Row(
                        modifier = Modifier.padding(bottom = 12.dp),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        LoyaltyThisMonthsDiscountCard(loyaltyUIData, true)
                    }
                    Text(
                        text = stringResource(R.string.loyalty_ui_unlock_thismonth_bonus).format(
                            UtilityMethods.getNextMonthName().lowercase().capitalizeWords()
                        ),
                        modifier = Modifier.padding(bottom = 24.dp),
                        style = DashboardStyles.DashboardRewardsUnlockMonthBonusText().style
                    )
                }
                // Remembered inside the Column and starting at 0.dp; it carries the left column's
                // measured height over to the right column.
                val customHeightSpacer = remember { mutableStateOf(0.dp) }
                Spacer(modifier = Modifier.fillMaxWidth())
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.SpaceBetween,
                ) {
                    // Measures the left text column so the right column can be given exactly the
                    // same height.
                    Column(
                        modifier = Modifier.onGloballyPositioned { coordinates ->
                            customHeightSpacer.value = with(density) { coordinates.size.height.toDp() }
                        },
                        horizontalAlignment = Alignment.Start,
                        verticalArrangement = Arrangement.SpaceBetween,
                    ) {
                        // A nextMonthRewardBalance of -1 is shown as "0"; any other value,
                        // including other negatives, is printed as is.
                        Text(
                            text = if (loyaltyUIData.nextMonthRewardBalance == -1) "0" else loyaltyUIData.nextMonthRewardBalance.toString(),
                            style = DashboardStyles.DashboardRewardsPointsText().style
                        )
                        Text(
                            text = stringResource(R.string.loyalty_ui_reward_points),
                            style = DashboardStyles.DashboardRewardsRewardPointsSubheaderText().style
                        )
                        Spacer(modifier = Modifier.height(16.dp))
                        // GOLD always shows the unlocked message. For other tiers the goal line
                        // appears only when goalTierPointNeeded is 0 or more, e.g. 250 formats as
                        // the points-to-next-tier string with 250 and the goal tier's name; a
                        // negative value omits the line and makes the left column shorter.
                        if (nextMonthTier == Tier.GOLD) {
                            Text(
                                text = stringResource(R.string.loyalty_ui_gold_tier_unlocked),
                                style = DashboardStyles.DashboardRewardsPointsToNextTierText().style
                            )
                        } else if (loyaltyUIData.goalTierPointNeeded >= 0) {
                            Text(
                                text = stringResource(R.string.loyalty_ui_points_to_next_tier).format(
                                    loyaltyUIData.goalTierPointNeeded,
                                    getTierName(loyaltyUIData.goalTier)
                                ),
                                style = DashboardStyles.DashboardRewardsPointsToNextTierText().style
                            )
                        }
                    }
                    // Takes its height from the left column so SpaceBetween pins the badge to the
                    // top and the gallon note to the bottom, level with the left column's first
                    // and last lines; until the first measurement arrives this height is 0.dp.
                    Column(
                        modifier = Modifier.height(customHeightSpacer.value),
                        horizontalAlignment = Alignment.End,
                        verticalArrangement = Arrangement.SpaceBetween
                    ) {
                        // DEFAULT gets no badge; SpaceBetween then still keeps the gallon note at
                        // the bottom of the column.
                        if (nextMonthTier != Tier.DEFAULT) {
                            Card(
                                modifier = Modifier
                                    .width(100.dp)
                                    .height(32.dp),
                                shape = RoundedCornerShape(24.dp),
                                backgroundColor = loyaltyUIData.getTierColors(nextMonthTier).backgroundColor
                            ) {
                                TierBadgeContent(
                                    loyaltyUIData = loyaltyUIData,
                                    localTier = nextMonthTier
                                )
                            }
                        }
                        // Reserves at least 16.dp between the badge and the gallon note.
                        Spacer(modifier = Modifier.defaultMinSize(minHeight = 16.dp))
                        Text(
                            modifier = Modifier.fillMaxWidth(),
                            text = stringResource(R.string.loyalty_ui_1_gallon_1_point),
                            textAlign = TextAlign.End,
                            style = DashboardStyles.DashboardRewardsGallonEqualsPointText().style
                        )
                    }
                }
                // Progress points here come from DashboardViewModel, while the other overload
                // receives them as a parameter.
                LoyaltyNextMonthProgressBar(
                    loyaltyUIData,
                    dashboardViewModel.getProgressBarPoints()
                )
            }
        }
    }
}

/**
 * Alternative version of the card without DashboardViewModel dependency.
 */
@Composable
fun LoyaltyNextMonthGoalsCard(
    isDashboardView: Boolean,
    loyaltyUIData: LoyaltyUIData,
    progressBarBullet: List<Int>,
) {
    val nextMonthTier = loyaltyUIData.nextMonthTier
    val context = LocalContext.current
    // Same header-height state as in the first overload, likewise left at 0.dp in dashboard view.
    val customSpacerState = remember { mutableStateOf(0.dp) }
    val density = LocalDensity.current
    // This overload has no coach-mark registration and no intro step: in dashboard view every tap
    // opens LoyaltyRewardsDetailsActivity, and elsewhere a tap does nothing.
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .clickable {
                if (isDashboardView) {
                    Intent(
                        context,
                        LoyaltyRewardsDetailsActivity::class.java
                    ).apply {
                        context.startActivity(this)
                    }
                }
            },
        shape = RoundedCornerShape(24.dp),
        backgroundColor = neutralWhite,
        border = if (isDashboardView) BorderStroke(0.dp, neutralGray04) else {
            BorderStroke(1.dp, neutralGray04)
        },
        elevation = 0.dp,
    ) {
        if (!isDashboardView) {
            // Fixed 52.dp header, drawn only outside dashboard view; its measured height feeds
            // customSpacerState, which the spacer at the top of the column below reads.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
                    .background(loyaltyUIData.getTierColors(nextMonthTier).backgroundColor)
                    .padding(start = 16.dp, end = 16.dp)
                    .onGloballyPositioned { coordinates ->
                        customSpacerState.value = with(density) { coordinates.size.height.toDp() }
                    },
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Start
            ) {
                // DEFAULT gets the no-discount text; other tiers get the activation text plus the
                // tier discount pushed to the end by the weighted spacer.
                if (nextMonthTier != Tier.DEFAULT) {
                    Text(
                        text = stringResource(R.string.loyalty_ui_activates_on_date).format(
                            UtilityMethods.getNextMonthAbbreviation(),
                            UtilityMethods.getCurrentYear()
                        ),
                        style = LoyaltyStyles.ActivatesOnText().style
                    )
                    Spacer(modifier = Modifier.weight(1f))
                    // A tier missing from tierMap passes null to getTierDiscountAmount.
                    Text(
                        text = loyaltyUIData.getTierDiscountAmount(
                            loyaltyUIData.tierMap[nextMonthTier]?.discount
                        ),
                        style = LoyaltyStyles.ActivatesOnText().style
                    )
                } else {
                    Text(
                        text = stringResource(R.string.loyalty_ui_no_discount),
                        style = LoyaltyStyles.ActivatesOnText().style
                    )
                }
            }
        }
        // Starts at the card's top, stacked with the header, so the spacer below has to supply the
        // offset.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 16.dp, bottom = 16.dp, start = 16.dp, end = 16.dp),
            verticalArrangement = Arrangement.SpaceBetween,
            horizontalAlignment = Alignment.Start
        ) {
            // 0.dp on the first frame and always in dashboard view; otherwise the header's
            // measured height.
            Spacer(modifier = Modifier.height(customSpacerState.value))
            // In this overload, dashboard view adds only the unlock-bonus line and no discount
            // card for this month.
            if (isDashboardView) {
                Text(
                    text = stringResource(R.string.loyalty_ui_unlock_thismonth_bonus).format(
                        UtilityMethods.getNextMonthName().lowercase().capitalizeWords()
                    ),
                    modifier = Modifier.padding(bottom = 24.dp),
                    style = DashboardStyles.DashboardRewardsUnlockMonthBonusText().style
                )
            }
            // Remembered left-column height, 0.dp until the column below is first positioned.
            val customHeightSpacer = remember { mutableStateOf(0.dp) }
            Spacer(modifier = Modifier.fillMaxWidth())
            Row(
                modifier = Modifier.fillMaxWidth(),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                Column(
                    modifier = Modifier.onGloballyPositioned { coordinates ->
                        customHeightSpacer.value = with(density) { coordinates.size.height.toDp() }
                    },
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    // -1 displays as "0"; other balances are printed unchanged.
                    Text(
                        text = if (loyaltyUIData.nextMonthRewardBalance == -1) "0" else loyaltyUIData.nextMonthRewardBalance.toString(),
                        style = DashboardStyles.DashboardRewardsPointsText().style
                    )
                    Text(
                        text = stringResource(R.string.loyalty_ui_reward_points),
                        style = DashboardStyles.DashboardRewardsRewardPointsSubheaderText().style
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // GOLD shows the unlocked message; otherwise the goal line needs
                    // goalTierPointNeeded of 0 or more and is left out when it is negative.
                    if (nextMonthTier == Tier.GOLD) {
                        Text(
                            text = stringResource(R.string.loyalty_ui_gold_tier_unlocked),
                            style = DashboardStyles.DashboardRewardsPointsToNextTierText().style
                        )
                    } else if (loyaltyUIData.goalTierPointNeeded >= 0) {
                        Text(
                            text = stringResource(R.string.loyalty_ui_points_to_next_tier).format(
                                loyaltyUIData.goalTierPointNeeded,
                                getTierName(loyaltyUIData.goalTier)
                            ),
                            style = DashboardStyles.DashboardRewardsPointsToNextTierText().style
                        )
                    }
                }
                // Matches the left column's height so the badge sits at the top and the gallon
                // note at the bottom.
                Column(
                    modifier = Modifier.height(customHeightSpacer.value),
                    horizontalAlignment = Alignment.End,
                    verticalArrangement = Arrangement.SpaceBetween
                ) {
                    if (nextMonthTier != Tier.DEFAULT) {
                        Card(
                            modifier = Modifier
                                .width(100.dp)
                                .height(32.dp),
                            shape = RoundedCornerShape(24.dp),
                            backgroundColor = loyaltyUIData.getTierColors(nextMonthTier).backgroundColor
                        ) {
                            TierBadgeContent(
                                loyaltyUIData = loyaltyUIData,
                                localTier = nextMonthTier
                            )
                        }
                    }
                    Spacer(modifier = Modifier.defaultMinSize(minHeight = 16.dp))
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = stringResource(R.string.loyalty_ui_1_gallon_1_point),
                        textAlign = TextAlign.End,
                        style = DashboardStyles.DashboardRewardsGallonEqualsPointText().style
                    )
                }
            }
            // progressBarBullet is passed unchanged to the progress bar.
            LoyaltyNextMonthProgressBar(
                loyaltyUIData,
                progressBarBullet
            )
        }
    }
}
