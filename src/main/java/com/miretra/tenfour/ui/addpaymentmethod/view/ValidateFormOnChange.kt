/*
 * Change handler that ignores the new text and only reruns form validation on the view model.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class ValidateFormOnChange(private val viewModel: PaymentManagementViewModel) :
  (String) -> Unit {
  override fun invoke(it: String) {
    viewModel.validateForm()
  }
}
