/*
 * A no-argument callback that tells the find-fuel view model add-payment was entered, then opens
 * the new-payment screen.
 */
package com.miretra.tenfour.ui.findfuel.view

import android.content.Context

import com.miretra.tenfour.ui.addpaymentmethod.view.openNewPaymentScreen
import com.miretra.tenfour.ui.findfuel.viewmodel.FindFuelScreenViewModel

/**
 * Action to open add new payment screen
 */
internal class OpenNewPaymentAction(
    private val findFuelScreenViewModel: FindFuelScreenViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        // This runs first, so the view model is updated before navigation starts.
        findFuelScreenViewModel.setEnteredAddPayment()
        openNewPaymentScreen(
            context, true
        )
    }
}
