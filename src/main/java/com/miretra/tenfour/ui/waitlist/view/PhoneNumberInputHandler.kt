package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class PhoneNumberInputHandler(private val viewModel: JoinWaitListViewModel) :
    Function1<String, Unit> {
    override fun invoke(input: String) {
        // Input longer than 10 characters is ignored; only digits are kept
        if (input.length <= 10) {
            // The limit counts raw characters, so "555-123-4567" (12 chars) is dropped whole.
            var phoneInput = input.filter { it.isDigit() }
            viewModel.phoneNumber.value = phoneInput
            // Cleared before revalidating so the validity flag reflects only the new digits.
            viewModel.phoneNoValid.value = false
            viewModel.validatePhoneNumber()
        }
    }
}
