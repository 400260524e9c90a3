/*
 * Registers the loyalty rewards details route on a navigation graph, showing
 * LoyaltyRewardsDetailsScreen with the view model the caller supplies, so the activity and screen
 * share one instance, and sending the screen's navigation actions to the NavController.
 */
package com.miretra.tenfour.ui.loyalty

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.miretra.tenfour.route.executeNavigationAction
import com.miretra.tenfour.ui.loyalty.view.LoyaltyRewardsDetailsScreen
import com.miretra.tenfour.ui.loyalty.viewmodel.LoyaltyRewardsDetailsScreenViewModel

fun NavGraphBuilder.LoyaltyRewardsDetailsScreenEntry(
    navController: NavController,
    rewardViewModel: LoyaltyRewardsDetailsScreenViewModel
) {
    composable(route = "loyalty_rewards_details_screen") {
        // Pass the navigation callback to the details screen
        LoyaltyRewardsDetailsScreen(
            sendNavigationAction = navController::executeNavigationAction,
            viewModel = rewardViewModel
        )
    }
}
