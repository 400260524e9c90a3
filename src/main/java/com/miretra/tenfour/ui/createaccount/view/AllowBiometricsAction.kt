/*
 * Wraps CreateAccountViewModel.onAllow as a no-argument callback that a UI element can call
 * directly.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class AllowBiometricsAction(
    private val viewModel: CreateAccountViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onAllow()
    }
}
