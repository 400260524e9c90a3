package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class LastNameInputHandler(private val viewModel: JoinWaitListViewModel) : Function1<String, Unit> {
    override fun invoke(input: String) {
        // Input longer than 30 characters is ignored; only letters are kept
        if (input.length <= 30) {
            // The limit counts raw input, so "O'Brien" passes and is stored as "OBrien".
            var lastNameInput = input.filter { it.isLetter() }
            viewModel.lastName.value = lastNameInput
            viewModel.validateLastName()
        }
    }
}
