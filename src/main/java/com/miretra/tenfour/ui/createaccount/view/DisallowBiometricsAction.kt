/*
 * Wraps CreateAccountViewModel.onDisAllow as a no-argument callback, the counterpart of
 * AllowBiometricsAction calling onAllow.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class DisallowBiometricsAction(
    private val viewModel: CreateAccountViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.onDisAllow()
    }
}
