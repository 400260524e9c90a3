/*
 * Callback with no arguments that closes the dialog by setting the view model's dialogContent to
 * null.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class ClearDialogAction(private val viewModel: PaymentManagementViewModel) : () -> Unit {
	override fun invoke() {
		viewModel.dialogContent.value = null
	}
}
