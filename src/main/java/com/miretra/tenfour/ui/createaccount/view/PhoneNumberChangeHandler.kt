/*
 * Text-change callback for the phone field that stores only digits, clears both validity flags,
 * refreshes the next button and validates at full length.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class PhoneNumberChangeHandler(private val viewModel: CreateAccountViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        // Length is checked on the raw text before filtering, so "555-123-45" passes and stores
        // eight digits.
        if (it.length <= 10) {
            viewModel.phoneNumber.value = it.filter { it.isDigit() }
            viewModel.phoneNoValid.value = false
            viewModel.phoneNumberExists.value = false
            viewModel.enableDisableNextButton()
            if (it.length == 10) viewModel.validatePhoneNumber()
        }
    }
}
