/*
 * Sets the first name from typed text and revalidates it. The 20-character limit is checked before
 * other characters are removed, so "Ann3" becomes "Ann", but a 21-character entry is rejected
 * outright.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class FirstNameInputFilter(private var viewModel: CreateAccountViewModel) :
    (String) -> Unit {
    override fun invoke(it: String) {
        // Ignores input longer than 20 characters and keeps only letters
        if (it.length <= 20) {
            viewModel.firstName.value = it.filter { char -> char.isLetter() }
            viewModel.validateFirstName()
        }
    }
}
