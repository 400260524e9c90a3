package com.miretra.tenfour.ui.transaction.view

import androidx.navigation.NavHostController
import com.miretra.tenfour.ui.dashboard.view.openFindFuelScreen

/**
 * The empty screen's "Find fuel" button: switches to the find fuel tab.
 */
internal class TransactionTabNoTransactionsClick(
    private val navController: NavHostController
) : () -> Unit {
    override fun invoke() {
        openFindFuelScreen(navController)
    }
}
