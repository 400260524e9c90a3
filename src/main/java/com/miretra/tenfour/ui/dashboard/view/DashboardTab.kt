/*
 * Builds the dashboard tab in Jetpack Compose and two helpers that switch bottom-nav tabs.
 * DashboardTab collects the view model's flows as state, so each new emission recomposes the parts
 * that read it. A LaunchedEffect keyed on the lifecycle event reloads data on ON_START and runs
 * the one-time coach-mark tooltip on ON_RESUME. The promotion dialog and banner show while flags
 * held by the view model are true, and the UI dismisses them by writing false to those flags.
 * openFindFuelScreen and openTransactionHistoryScreen navigate to bottom-nav routes with the same
 * back-stack options.
 */
package com.miretra.tenfour.ui.dashboard.view

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavHostController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.formatCurrency
import com.miretra.tenfour.datamodel.response.transactions.Transaction
import com.miretra.tenfour.tooltip.LocalCoachMarkScope
import com.miretra.tenfour.tooltip.model.Keys
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray11
import com.miretra.tenfour.ui.neutralWhite
import com.miretra.tenfour.ui.roboto_regular
import com.miretra.tenfour.ui.dashboard.DashboardStyles
import com.miretra.tenfour.ui.dashboard.viewmodel.DashboardViewModel
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel
import com.miretra.tenfour.ui.loyalty.view.LoyaltyNextMonthGoalsCard
import com.miretra.tenfour.utils.UtilityMethods
import kotlinx.coroutines.delay
import org.koin.androidx.compose.koinViewModel
import java.util.Locale
import androidx.compose.runtime.MutableState
import com.miretra.tenfour.ui.bottomnav.view.BottomNavItem

// The dashboard tab screen. It shows the greeting, special promotion dialog
// and banner, savings summary and the cards below.
@Composable
fun DashboardTab(
    navController: NavHostController,
    findFuelScreenViewModel: FindFuelScreenViewModel,
    onListItemClick: (Transaction) -> Unit,
    dashboardViewModel: DashboardViewModel = koinViewModel()
) {
    // Read straight from preferences on each recomposition rather than observed as state, so a
    // change to the stored site shows only when something else recomposes this function.
    val fuelSiteDetails = dashboardViewModel.preferencesManager.getFuelSiteDetails()
    // Gates the fuel-code card further down, so the card appears and disappears as this flow
    // emits.
    val fuelCodeAvailable by findFuelScreenViewModel.fuelCodeAvailable.collectAsState()
    // The latest lifecycle event of the host. It keys the effect below, so the effect restarts
    // each time the event changes.
    val lifecycleEvent = UtilityMethods.rememberLifecycleEvent()
    val transactionResponse by dashboardViewModel.transactionResponse.collectAsState()
    val userName by dashboardViewModel.userName.collectAsState()
    val loyaltyUIData by dashboardViewModel.loyaltyUIData.collectAsState()
    // May be null. The ?. calls below then do nothing, and the whole body inside BackoffTheme
    // renders nothing, because it sits under LocalCoachMarkScope.current?.let.
    val scope = LocalCoachMarkScope.current
    // Captured when the composition runs. The effect reads this captured value, not a fresh one.
    val isToolTipDisplayed = dashboardViewModel.preferencesManager.isToolTipDisplayed
    val shouldShowSpecialPromotionDialog by dashboardViewModel.shouldShowSpecialPromotionDialog.collectAsState()
    val shouldShowSpecialPromotionBanner by dashboardViewModel.shouldShowSpecialPromotionBanner.collectAsState()
    // Rebuilt only when the scope changes, so the lambda the effect calls always targets the
    // current coach-mark scope.
    val onClickAction = remember(scope) {
        {
            scope?.show(Keys.TextBottom)
        }
    }
    // Read at composition. It decides both whether ON_START fetches a code and whether the invite
    // card is shown.
    val referrerCode = dashboardViewModel.preferencesManager.referrerCode

    // A new lifecycle event cancels any run still in progress, including one waiting in the 500 ms
    // delay below.
    LaunchedEffect(lifecycleEvent) {
        // Each ON_START refreshes the user, transactions, loyalty data (with an empty callback)
        // and the offer, so returning to the screen calls all of them again.
        if (lifecycleEvent == Lifecycle.Event.ON_START) {
            dashboardViewModel.getUpdatedUserDetails()
            dashboardViewModel.getTransactions()
            dashboardViewModel.getLoyaltyDataFromAPI(){}
            dashboardViewModel.getLoyaltyOfferFromAPI()
            // A null code and an empty code both trigger a fetch.
            if(referrerCode.isNullOrEmpty()){
                dashboardViewModel.getLoyaltyReferrerCode()
            }
        }
        // On the first resume the flag is saved before the wait, and the coach mark keyed
        // TextBottom shows after it. On every later resume any open coach mark is hidden.
        if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
            if (isToolTipDisplayed) {
                scope?.hide()
            } else {
                dashboardViewModel.setTooltipDisplayed()
                // If the lifecycle event changes during this wait, the coroutine is cancelled and
                // onClickAction is not reached.
                delay(500)
                onClickAction()
            }
        }
    }

    // This check runs in the composition body, so it repeats on every recomposition while site
    // details are stored, not just once.
    if (fuelSiteDetails != null) {
        findFuelScreenViewModel.checkFuelCodeExpired(fuelSiteDetails)
    }

    // The amount is prefixed with "$". With no offer program, this shows "$" alone and an empty
    // limit. Both callbacks clear the flag, and only the first one also opens Find Fuel.
    if (shouldShowSpecialPromotionDialog) {
        SpecialPromotionDialog(
            "$" +
                    (dashboardViewModel.getLoyaltyOfferProgram()?.amount?.toString() ?: ""),
            dashboardViewModel.getLoyaltyOfferProgram()?.offerLimit?.value?.toString() ?: "",
            {
                dashboardViewModel.shouldShowSpecialPromotionDialog.value = false
                openFindFuelScreen(navController)
            },
            {
                dashboardViewModel.shouldShowSpecialPromotionDialog.value = false
            }
        )
    }

    // The dialog above sits outside this block, so it can still appear even when the coach-mark
    // scope is null and the tab itself is blank.
    BackoffTheme {
        LocalCoachMarkScope.current?.let {
            // The outer column only adds the 64 dp top offset. The scrolling happens in the inner
            // column.
            Column(
                modifier = Modifier
                    .background(colorResource(id = R.color.background_base_01))
                    .padding(top = 64.dp),
                horizontalAlignment = Alignment.Start,
                verticalArrangement = Arrangement.Center
            ) {
                // verticalScroll comes before fillMaxSize, so the content can grow taller than the
                // screen and be scrolled.
                Column(
                    modifier = Modifier
                        .background(colorResource(id = R.color.background_base_01))
                        .verticalScroll(rememberScrollState())
                        .fillMaxSize(),
                    horizontalAlignment = Alignment.Start,
                    verticalArrangement = Arrangement.Center
                ) {
                    // Tapping anywhere in the banner's row clears the view-model flag, which hides
                    // only the banner. The dialog has its own flag.
                    if (shouldShowSpecialPromotionBanner) {
                        Box(
                            modifier = Modifier
                                .wrapContentHeight()
                                .fillMaxWidth()
                                .padding(start = 16.dp, end = 16.dp, bottom = 8.dp)
                                .background(
                                    color = colorResource(id = R.color.teal_success_02),
                                    shape = RoundedCornerShape(12.dp)
                                )
                        ) {
                            Row(
                                modifier = Modifier
                                    .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 12.dp)
                                    .wrapContentHeight()
                                    .fillMaxWidth()
                                    .clickable { dashboardViewModel.shouldShowSpecialPromotionBanner.value = false }
                            ) {
                                Icon(
                                    painter = painterResource(id = R.drawable.ic_price_tag),
                                    contentDescription = "Special Offer",
                                    modifier = Modifier
                                        .padding(top = 4.dp)
                                        .size(16.dp),
                                    tint = colorResource(R.color.code_success)
                                )
                                Column(
                                    modifier = Modifier
                                        .wrapContentHeight()
                                        .fillMaxWidth()
                                        .padding(start = 8.dp)
                                ) {
                                    Text(
                                        text = "Special offer",
                                        style = TextStyle(
                                            color = colorResource(R.color.neutral_primary),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W600,
                                            fontFamily = roboto_regular,
                                            lineHeight = 20.sp
                                        )
                                    )
                                    // Unlike the dialog, the amount here gets no "$" prefix,
                                    // because the format string supplies the surrounding text. A
                                    // missing offer program passes two empty strings.
                                    Text(
                                        text = String.format(stringResource(R.string.special_offer_banner),
                                            dashboardViewModel.getLoyaltyOfferProgram()?.amount?.toString() ?: "",
                                            dashboardViewModel.getLoyaltyOfferProgram()?.offerLimit?.value?.toString() ?: ""
                                        ),
                                        style = TextStyle(
                                            color = colorResource(R.color.neutral_primary),
                                            fontSize = 16.sp,
                                            fontWeight = FontWeight.W400,
                                            fontFamily = roboto_regular,
                                            lineHeight = 20.sp
                                        )
                                    )
                                }
                            }
                        }
                    }
                    // The active fuel code, while one is live (the check above), with the site it
                    // was got for; a tap opens its sheet.
                    if (fuelCodeAvailable) {
                        dashboardViewModel.preferencesManager.getFuelSiteForCodeGenerated()?.let {
                            ShowFuelCode(dashboardViewModel, it, findFuelScreenViewModel)
                        }
                    }
                    // Savings card: the greeting row, then the totals row with a divider whose
                    // height is measured at runtime.
                    Box(
                        modifier = Modifier
                            .wrapContentHeight()
                            .fillMaxWidth()
                            .padding(start = 16.dp, top = 8.dp, end = 16.dp, bottom = 8.dp)
                            .background(
                                color = neutralWhite,
                                shape = RoundedCornerShape(24.dp),
                            )
                    ) {
                        Column(
                            modifier = Modifier
                                .padding(16.dp)
                                .wrapContentHeight(),
                            verticalArrangement = Arrangement.Top,
                            horizontalAlignment = Alignment.Start
                        ) {
                            Row(
                                modifier = Modifier.wrapContentHeight(),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                // The avatar appears only when both the user details and the
                                // initials are present. Its ring colour comes from the tier
                                // colours of the current active tier.
                                userName?.let { userDetails ->
                                    userDetails.initials?.let { initials ->
                                        Text(
                                            text = initials,
                                            modifier = Modifier
                                                .background(neutralGray11, CircleShape)
                                                .clip(CircleShape)
                                                .border(
                                                    4.dp,
                                                    loyaltyUIData.getTierColors(loyaltyUIData.currentActiveTier).primaryColor,
                                                    CircleShape
                                                )
                                                .padding(18.dp),
                                            color = neutralWhite,
                                            textAlign = TextAlign.Center,
                                            style = DashboardStyles.DashboardInitialsText().style
                                        )
                                    }
                                }
                                Column(
                                    modifier = Modifier.padding(start = 16.dp),
                                    verticalArrangement = Arrangement.spacedBy((-8).dp)
                                ) {
                                    // Locale.ROOT keeps the lowercasing from following the device
                                    // locale's case rules, such as Turkish dotted and dotless i.
                                    Text(
                                        text = String.format(
                                            stringResource(id = R.string.good_time_name),
                                            UtilityMethods.getTimeOfDay().lowercase(Locale.ROOT)
                                        ),
                                        color = colorResource(id = R.color.label_color),
                                        overflow = TextOverflow.Visible,
                                        style = DashboardStyles.DashboardWelcomeTimeText().style
                                    )
                                    userName?.fullUserName?.let { userName ->
                                        Text(
                                            text = userName,
                                            color = neutralBlack,
                                            overflow = TextOverflow.Visible,
                                            style = DashboardStyles.DashboardWelcomeNameText().style
                                        )
                                    }
                                }
                            }

                            // Holds the row height in pixels. It starts at 0 and is set by
                            // onSizeChanged after the first layout, which triggers another
                            // recomposition. Example: a row measuring 200 px at density 2 gives
                            // 100 dp, so the spacer gets a 68 dp height plus its 16 dp padding top
                            // and bottom, matching the row at 100 dp.
                            var dividerHeight by remember { mutableStateOf(0) }
                            Row(
                                modifier = Modifier
                                    .padding(start = 0.dp, top = 16.dp)
                                    .wrapContentHeight()
                                    .onSizeChanged { size ->
                                        dividerHeight = size.height
                                    },
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.Top
                            ) {
                                // Passing fill = false lets this column take up to two thirds of
                                // the free width but shrink to its text. The fill-ups column uses
                                // the default fill and takes its full share.
                                Column(
                                    modifier = Modifier.weight(2f, false)
                                ) {
                                    Text(
                                        text = stringResource(R.string.total_savings),
                                        style = DashboardStyles.DashboardSmallHeadlineText().style
                                    )
                                    // With no transaction response yet, 0.0 is formatted, so the
                                    // card never shows an empty total.
                                    Text(
                                        text = (transactionResponse?.totalAmount ?: 0.0).formatCurrency(),
                                        color = neutralBlack,
                                        style = DashboardStyles.DashboardBodyText().style
                                    )
                                }

                                // Divider follows the measured row height, less its padding
                                Spacer(
                                    modifier = Modifier
                                        .padding(16.dp)
                                        .width(1.dp)
                                        .height(with(LocalDensity.current) { dividerHeight.toDp() } - 32.dp)
                                        .defaultMinSize(minHeight = 32.dp)
                                        .semantics { }
                                        .background(colorResource(R.color.neutral_secondary))
                                )

                                Column(
                                    modifier = Modifier.weight(1f)
                                ) {
                                    Text(
                                        text = stringResource(R.string.fill_ups),
                                        style = DashboardStyles.DashboardSmallHeadlineText().style
                                    )
                                    // Defaults to 0 when there is no response yet.
                                    Text(
                                        text = (transactionResponse?.fillUpsAmount ?: 0)
                                            .toString(),
                                        color = neutralBlack,
                                        style = DashboardStyles.DashboardBodyText().style
                                    )
                                }

                            }
                        }
                    }
                    Column {
                        Box(modifier = Modifier.fillMaxSize().background(colorResource(id = R.color.background_base_01))) {
                            Column {
                                Box(modifier = Modifier.padding(16.dp, 8.dp)) {
                                    // The first argument is passed as true to the shared goals
                                    // card. Both view models are handed on so the card can reach
                                    // their data.
                                    LoyaltyNextMonthGoalsCard(
                                        true,
                                        loyaltyUIData,
                                        findFuelScreenViewModel,
                                        dashboardViewModel
                                    )
                                }
                                // The invite card needs both the feature switch and a non-empty
                                // code as read at composition. A code fetched on ON_START appears
                                // once this function recomposes and reads it again.
                                if (dashboardViewModel.isInviteFriendEnabled()) {
                                    if (referrerCode?.isNotEmpty() == true) {
                                        InviteAFriend(dashboardViewModel)
                                    }
                                }
                                // The transaction list receives the caller's item-click handler
                                // unchanged, along with the nav controller.
                                TransactionHistoryListCard(
                                    navController,
                                    dashboardViewModel,
                                    onListItemClick
                                )
                                // Last item in the scrolling column.
                                HowItWorksCard()
                            }
                        }
                    }
                }
            }
        }
    }
}

// Reads the current step held by the how-it-works card state.
private fun howItWorksCardStateValue(state: MutableState<Int>): Int =
  state.value

// Stores a new step in the how-it-works card state.
private fun setHowItWorksCardStateValue(state: MutableState<Int>, value: Int) {
  state.value = value
}

/**
 * Switches to the transactions tab. The stack is popped back to the graph's start destination,
 * which is kept because inclusive is false. launchSingleTop stops a second copy from stacking, and
 * restoreState brings back any state saved for that destination earlier.
 */
fun openTransactionHistoryScreen(navController: NavHostController) {
  navController.navigate(BottomNavItem.Transaction.screen_route) {
    navController.graph.startDestinationRoute?.let { route ->
      popUpTo(route) { inclusive = false }
    }
    launchSingleTop = true
    restoreState = true
  }
}

/**
 * Same back-stack handling as openTransactionHistoryScreen, but for the Find Fuel route. The
 * promotion dialog's first callback calls this after clearing its flag.
 */
fun openFindFuelScreen(navController: NavHostController) {
  navController.navigate(BottomNavItem.FindFuel.screen_route) {
    navController.graph.startDestinationRoute?.let { route ->
      popUpTo(route) { inclusive = false }
    }
    launchSingleTop = true
    restoreState = true
  }
}
