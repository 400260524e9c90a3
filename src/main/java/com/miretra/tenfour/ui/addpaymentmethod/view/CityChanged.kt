/*
 * Handles city text changes by storing the entry and revalidating the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class CityChanged(private val viewModel: PaymentManagementViewModel) : (String) -> Unit {
  override fun invoke(it: String) {
    // Input longer than 30 characters is dropped, and the stored city keeps its previous value.
    if (it.length <= 30) {
      viewModel.city.value = it
      viewModel.validateForm()
    }
  }
}
