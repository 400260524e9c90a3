/*
 * Stores each edited email, clears the duplicate flag and revalidates.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class EmailChangedListener(
    private val viewModel: CreateAccountViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.email.value = value
        // A duplicate flag that was set for the old text no longer applies to the new one.
        viewModel.isDuplicateUser.value = false
        viewModel.validateEmail()
    }
}
