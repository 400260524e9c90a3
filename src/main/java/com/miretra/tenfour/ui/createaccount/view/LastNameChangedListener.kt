/*
 * Keeps only the letters from each last-name edit, then revalidates.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class LastNameChangedListener(
    private val viewModel: CreateAccountViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        // Edits longer than 30 characters, counted before filtering, are ignored, so the previous
        // name stays.
        if (value.length <= 30) {
            // Example: "O'Neil 2" has 8 characters, so it passes the length check and is stored as
            // "ONeil".
            viewModel.lastName.value = value.filter { it.isLetter() }
            viewModel.validateLastName()
        }
    }
}
