package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class PhoneNumberInputHandler(private val viewModel: JoinWaitListViewModel) :
    Function1<String, Unit> {
    override fun invoke(input: String) {
        // Input with more than 10 digits is ignored; only digits are kept
        if (input.count { it.isDigit() } <= 10) {
            // The limit counts digits only, so "555-123-4567" is accepted as 10 digits.
            var phoneInput = input.filter { it.isDigit() }
            viewModel.phoneNumber.value = phoneInput
            // Cleared before revalidating so the validity flag reflects only the new digits.
            viewModel.phoneNoValid.value = false
            viewModel.validatePhoneNumber()
        }
    }
}
