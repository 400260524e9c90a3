/*
 * Shows the transaction tab screen as a bottom-navigation destination and passes it the navigation
 * controller unchanged.
 */
package com.miretra.tenfour.ui.bottomnav.view

import androidx.compose.runtime.Composable
import androidx.navigation.NavHostController
import com.miretra.tenfour.ui.transaction.view.TransactionTabScreen

@Composable
internal fun BottomNavTransactionDestination(
    navController: NavHostController
) {
    TransactionTabScreen(navController = navController)
}
