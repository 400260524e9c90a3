/*
 * Stores each typed e-mail in the view model's email value and then runs the view model's email
 * validation.
 */
package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class EmailChangeHandler(
    private val viewModel: JoinWaitListViewModel
) : (String) -> Unit {
    override fun invoke(email: String) {
        viewModel.email.value = email
        // Called after the store, so validation runs once the new text is already set.
        viewModel.validateEmail()
    }
}
