package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class FirstNameInputHandler(private val viewModel: JoinWaitListViewModel) :
    Function1<String, Unit> {
    override fun invoke(input: String) {
        // Input longer than 20 characters is ignored; only letters are kept
        if (input.length <= 20) {
            // The limit counts raw input, so "Anne-Marie" passes and becomes "AnneMarie".
            var firstNameInput = input.filter { it.isLetter() }
            viewModel.firstName.value = firstNameInput
            viewModel.validateFirstName()
        }
    }
}
