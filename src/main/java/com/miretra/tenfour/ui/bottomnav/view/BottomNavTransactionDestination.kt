package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController

@Composable
internal fun BottomNavTransactionDestination(
    navController: NavHostController
) {
    TransactionScreen(navController = navController)
}
