/*
 * Callback that deletes the payment device whose id is the dialog's intPayload, then closes the
 * dialog.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.data.DialogContent
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class DeletePaymentMethodAction(
	private val content: DialogContent?,
	private val viewModel: PaymentManagementViewModel
) : () -> Unit {
	override fun invoke() {
		if (null != content) viewModel.doDeletePaymentDeviceWithId(content.intPayload)
		// This runs even when content is null, so the dialog still closes when nothing is deleted.
		viewModel.dialogContent.value = null
	}
}
