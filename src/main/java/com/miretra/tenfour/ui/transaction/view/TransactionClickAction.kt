package com.miretra.tenfour.ui.transaction.view

import androidx.navigation.NavHostController
import com.miretra.tenfour.datamodel.response.transactions.Transaction

/**
 * Opens the details screen of the one transaction it was built with. The nav controller's context
 * is the hosting activity.
 */
internal class TransactionClickAction(
    private val navController: NavHostController,
    private val transaction: Transaction
) : () -> Unit {
    override fun invoke() {
        openTransactionDetailsActivity(navController.context, transaction)
    }
}
