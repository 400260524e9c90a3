/*
 * Click handler for one state entry: it stores the chosen name and its array position, closes the
 * menu, and then reruns form validation.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState

import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class SelectStateItem(private val viewModel: PaymentManagementViewModel, private val state: String, private val index: Int, private val expanded: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        viewModel.state.value = state
        viewModel.stateIndex.value = index
        expanded.value = false
        // Validation runs last, so it checks the state value that was just written.
        viewModel.validateForm()
    }
}
