/*
 * Validates the email each time its field loses focus, so the check also runs when the user leaves
 * the field, not only while typing.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.ui.focus.FocusState

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class EmailFocusChangedListener(
    private val viewModel: CreateAccountViewModel,
) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        if (!focusState.isFocused) {
            viewModel.validateEmail()
        }
    }
}
