/*
 * Renders a loyalty rewards details screen with Jetpack Compose. LoyaltyRewardsDetailsScreen reads
 * the current loyaltyUIData from the view model and sets the status bar colour once. It also
 * remembers dialog-visibility flags and icon x-positions, then passes all of it to
 * LoyaltyRewardsDetailsContent inside BackoffTheme and ComposeLayout. LoyaltyTiersBreakdown draws
 * a bordered card with one row each for the bronze, silver and gold tiers: a tinted trophy, the
 * points needed and the discount. LoyaltyRewardsFaq emits a fixed run of question-and-answer texts
 * from string resources with no container of its own, so the caller's layout decides how they
 * stack.
 */
package com.miretra.tenfour.ui.loyalty.view

import androidx.compose.foundation.BorderStroke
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
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.miretra.tenfour.R
import com.miretra.tenfour.base.ComposeLayout
import com.miretra.tenfour.datamodel.response.loyalty.LoyaltyUIData
import com.miretra.tenfour.datamodel.response.loyalty.Tier
import com.miretra.tenfour.route.NavigationAction
import com.miretra.tenfour.ui.BackoffTheme
import com.miretra.tenfour.ui.loyalty.LoyaltyStyles
import com.miretra.tenfour.ui.loyalty.viewmodel.LoyaltyRewardsDetailsScreenViewModel
import com.miretra.tenfour.ui.neutralBlack
import com.miretra.tenfour.ui.neutralGray03
import com.miretra.tenfour.ui.neutralGray04
import com.miretra.tenfour.ui.neutralWhite

/**
 * Entry point for the screen; all state it creates is remembered here and handed down, so it
 * survives recomposition of the content.
 */
@Composable
fun LoyaltyRewardsDetailsScreen(
    sendNavigationAction: (NavigationAction) -> Unit,
    controller: NavHostController? = null,
    viewModel: LoyaltyRewardsDetailsScreenViewModel
) {
    val context = LocalContext.current
    val density = LocalDensity.current

    // Both dialog flags start hidden. They are passed as MutableState objects rather than plain
    // Booleans, so the content can both read and set them.
    val iconThisMonthDialogVisible = remember { mutableStateOf(false) }
    val iconNextMonthDialogVisible = remember { mutableStateOf(false) }

    // Horizontal offsets in dp for the two icons, starting at 0.dp until something writes a
    // measured value into them.
    val iconNextMonthPositionX = remember { mutableStateOf(0.dp) }
    val iconThisMonthPositionX = remember { mutableStateOf(0.dp) }


    // Colours for the top app bar, built here from the neutral_grey_03 colour resource and passed
    // down with the rest of the content state.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = colorResource(id = R.color.neutral_grey_03)
    )
    val spaceHeightSB = 16.dp
    // Reading .value from collectAsState makes this composable recompose on every emission of
    // loyaltyUIData, so the content always gets the latest snapshot.
    val uiData = viewModel.loyaltyUIData.collectAsState().value
    val systemUiController = rememberSystemUiController()
    // Keyed on Unit, so the status bar colour is set once when the screen enters composition, not
    // on every recomposition. onDispose is empty, so the colour is left as set after the screen
    // goes away.
    DisposableEffect(Unit) {
        systemUiController.setStatusBarColor(
            color = neutralGray03
        )
        onDispose { }
    }
    BackoffTheme {
        // The content is passed as the trailing lambda, so ComposeLayout receives the view model
        // and navigation callback alongside it.
        ComposeLayout(
            viewModel = viewModel,
            sendNavigationAction = sendNavigationAction,
        ) {
            LoyaltyRewardsDetailsContent(
                topAppBarColors = topAppBarColors,
                context = context,
                iconThisMonthDialogVisible = iconThisMonthDialogVisible,
                uiData = uiData,
                density = density,
                iconNextMonthDialogVisible = iconNextMonthDialogVisible,
                spaceHeightSB = spaceHeightSB,
                viewModel = viewModel,
                iconThisMonthPositionX = iconThisMonthPositionX,
                iconNextMonthPositionX = iconNextMonthPositionX,
            )
        }
    }
}

/**
 * Shows the three tiers in a fixed order (bronze, silver, gold), each row built the same way from
 * tierMap and the tier's colours.
 */
@Composable
fun LoyaltyTiersBreakdown(loyaltyUIData: LoyaltyUIData) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 0.dp, vertical = 16.dp),
        shape = RoundedCornerShape(24.dp),
        colors = CardDefaults.cardColors(
            containerColor = neutralWhite,
            contentColor = neutralBlack
        ),
        border = BorderStroke(1.dp, neutralGray04),
    ) {
        // Holds 8.dp and is used as the gap between each trophy and its points label.
        val sp12dp = 8.dp
        // The column has no horizontal padding, so the dividers below run edge to edge while the
        // title and rows add their own 16.dp inset.
        Column(
            modifier = Modifier
                .padding(horizontal = 0.dp, vertical = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Text(
                text = stringResource(R.string.loyalty_ui_discount_tiers),
                modifier = Modifier
                    .padding(horizontal = 16.dp, vertical = 0.dp),
                style = TextStyle(
                    color = Color.Black,
                    fontSize = 20.sp,
                    fontWeight = FontWeight(600),
                    letterSpacing = 0.38.sp,
                    lineHeight = 24.sp
                )
            )
            // Padding of 16.dp applies on all four sides, which also sets the vertical spacing
            // between the rows and the dividers.
            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The same trophy drawable is used for every tier; only the tint from
                // getTierColors tells the tiers apart.
                Image(
                    painter = painterResource(id = R.drawable.ic_rewards_trophy),
                    contentDescription = "Bronze Trophy Icon",
                    colorFilter = ColorFilter.tint(
                        loyaltyUIData.getTierColors(Tier.BRONZE).primaryColor
                    ),
                )
                Spacer(modifier = Modifier.width(sp12dp))
                // If tierMap has no BRONZE entry, the elvis operator makes the label read "0
                // points" rather than "null points".
                Text("${loyaltyUIData.tierMap[Tier.BRONZE]?.pointsNeeded ?: 0} points")
                // A weight of 1f takes all width left in the row, pushing the discount text to the
                // right edge.
                Spacer(modifier = Modifier.weight(1f))
                // A missing tier entry passes null as the discount, so getTierDiscountAmount alone
                // decides what text appears in that case.
                Text(loyaltyUIData.getTierDiscountAmount(loyaltyUIData.tierMap[Tier.BRONZE]?.discount))
            }

            Divider(modifier = Modifier.fillMaxWidth(), color = neutralGray04, thickness = 1.dp)

            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_rewards_trophy),
                    contentDescription = "Silver Trophy Icon",
                    colorFilter = ColorFilter.tint(
                        loyaltyUIData.getTierColors(Tier.SILVER).primaryColor
                    ),
                )
                Spacer(modifier = Modifier.width(sp12dp))
                // Same fallback as the bronze row: a missing SILVER entry shows "0 points".
                Text("${loyaltyUIData.tierMap[Tier.SILVER]?.pointsNeeded ?: 0} points")
                Spacer(modifier = Modifier.weight(1f))
                Text(loyaltyUIData.getTierDiscountAmount(loyaltyUIData.tierMap[Tier.SILVER]?.discount))
            }

            Divider(modifier = Modifier.fillMaxWidth(), color = neutralGray04, thickness = 1.dp)

            Row(
                modifier = Modifier.padding(16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_rewards_trophy),
                    contentDescription = "Gold Trophy Icon",
                    colorFilter = ColorFilter.tint(
                        loyaltyUIData.getTierColors(Tier.GOLD).primaryColor
                    ),
                )
                Spacer(modifier = Modifier.width(sp12dp))
                // Same fallback for GOLD; the gold row has no divider after it, so the card ends
                // with the row's own padding.
                Text("${loyaltyUIData.tierMap[Tier.GOLD]?.pointsNeeded ?: 0} points")
                Spacer(modifier = Modifier.weight(1f))
                Text(loyaltyUIData.getTierDiscountAmount(loyaltyUIData.tierMap[Tier.GOLD]?.discount))
            }
        }
    }
}

/**
 * Each entry is a header, an 8.dp gap, its body, then a 16.dp gap before the next header. The list
 * ends with a 32.dp spacer so the last answer has room below it.
 */
@Composable
fun LoyaltyRewardsFaq() {
    Text(
        text = stringResource(id = R.string.loyalty_ui_how_do_i_earn_points_header),
        style = LoyaltyStyles.FaqHeader().style
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_how_do_i_earn_points_body),
        style = LoyaltyStyles.FaqBody().style
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_what_are_discount_tiers_header),
        style = LoyaltyStyles.FaqHeader().style
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_what_are_discount_tiers_body),
        style = LoyaltyStyles.FaqBody().style
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_how_do_i_use_points_header),
        style = LoyaltyStyles.FaqHeader().style
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_how_do_i_use_points_body),
        style = LoyaltyStyles.FaqBody().style
    )
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_do_the_points_expire_header),
        style = LoyaltyStyles.FaqHeader().style
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_do_the_points_expire_body),
        style = LoyaltyStyles.FaqBody().style
    )
    Spacer(modifier = Modifier.height(16.dp))
    // Builds one paragraph whose leading example header is drawn black at weight W600, followed by
    // a space and the example body. The span overrides only colour and weight, so the rest comes
    // from FaqExampleBody.
    val text = buildAnnotatedString {
        withStyle(SpanStyle(color = neutralBlack, fontWeight = FontWeight.W600)) {
            append(stringResource(id = R.string.loyalty_ui_do_the_points_expire_example_header))
        }
        append(" ")
        append(stringResource(id = R.string.loyalty_ui_do_the_points_expire_example_body))
    }
    Text(
        text = text,
        style = LoyaltyStyles.FaqExampleBody().style
    )

    // Resumes the normal header-and-body pattern after the styled example, which sits between the
    // expiry answer and this question.
    Spacer(modifier = Modifier.height(16.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_when_can_i_use_my_points_header),
        style = LoyaltyStyles.FaqHeader().style
    )
    Spacer(modifier = Modifier.height(8.dp))
    Text(
        text = stringResource(id = R.string.loyalty_ui_when_can_i_use_my_points_body),
        style = LoyaltyStyles.FaqBody().style
    )
    Spacer(modifier = Modifier.height(32.dp))
}
