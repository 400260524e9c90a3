/*
 * Hosts the loyalty rewards details flow in Compose: onCreate makes a nav controller and a
 * Koin-provided view model, and the helper asks that view model for loyalty data, then builds a
 * NavHost holding only the details route.
 */
package com.miretra.tenfour.ui.loyalty

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.rememberNavController
import com.miretra.tenfour.ui.loyalty.viewmodel.LoyaltyRewardsDetailsScreenViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LoyaltyRewardsDetailsActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // rememberNavController keeps one controller across recompositions, so the back stack
            // survives them.
            val navController = rememberNavController()
            val loyaltyRewardDetailsStoreScreenEntryViewModelModel:
                    LoyaltyRewardsDetailsScreenViewModel = getViewModel()

            LoyaltyRewardsDetailsTopBarNavHelper(
                navController,
                loyaltyRewardDetailsStoreScreenEntryViewModelModel
            )
        }
    }

    @Composable
    fun LoyaltyRewardsDetailsTopBarNavHelper(
        navController: NavHostController,
        viewModel: LoyaltyRewardsDetailsScreenViewModel,
    ) {
        // Get Details from API to refresh view model
        viewModel.getLoyaltyDataFromAPI()

        // startDestination must equal the route string registered in
        // LoyaltyRewardsDetailsScreenEntry, otherwise the NavHost cannot find its start
        // destination.
        NavHost(
            navController = navController,
            startDestination = "loyalty_rewards_details_screen"
        ) {
            LoyaltyRewardsDetailsScreenEntry(
                navController = navController,
                rewardViewModel = viewModel
            )
        }
    }
}
