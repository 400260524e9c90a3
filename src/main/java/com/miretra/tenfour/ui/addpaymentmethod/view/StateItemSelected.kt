/*
 * Click handler for a state entry that records the chosen name and its index, closes the menu and
 * then revalidates.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class StateItemSelected(
  private val viewModel: PaymentManagementViewModel,
  private val stateName: String, private val index: Int, private val expandedState: MutableState<Boolean>
) :
  () -> Unit {
  override fun invoke() {
    viewModel.state.value = stateName
    viewModel.stateIndex.value = index
    expandedState.value = false
    // Validation runs last, so it sees both new state fields.
    viewModel.validateForm()
  }
}
