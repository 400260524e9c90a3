/*
 * Closes the login-preference setup dialog first, then passes the selected preference value to the
 * view model's selectLoginPref.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class LoginPrefSelectedListener(
    private val viewModel: CreateAccountViewModel,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        viewModel.dismissSetupLoginPrefDialog()
        viewModel.selectLoginPref(value)
    }
}
