/*
 * Stores the second street line only when it has at most 100 characters.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class Street2Changed(private val viewModel: PaymentManagementViewModel) :
  (String) -> Unit {
  override fun invoke(it: String) {
    // Unlike the city handler, this one does not rerun form validation.
    if (it.length <= 100) {
      viewModel.street2.value = it
    }
  }
}
