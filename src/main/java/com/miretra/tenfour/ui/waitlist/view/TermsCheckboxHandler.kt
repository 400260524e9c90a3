/*
 * Checkbox callback that stores the checked state in the view model, then revalidates acceptance.
 */
package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class TermsCheckboxHandler(private val viewModel: JoinWaitListViewModel) : Function1<Boolean, Unit> {
    override fun invoke(checked: Boolean) {
        viewModel.terms_cond_checkbox.value = checked
        // Runs after the store so it sees the new value.
        viewModel.validateTermsCondAcceptance()
    }
}
