/*
 * Wraps CreateAccountViewModel.dismissPasswordDialog as a no-argument callback that UI elements
 * can pass directly as a handler.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class DismissPasswordDialogAction(
    private val viewModel: CreateAccountViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.dismissPasswordDialog()
    }
}
