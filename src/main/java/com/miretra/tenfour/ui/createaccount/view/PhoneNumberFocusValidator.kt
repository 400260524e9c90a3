/*
 * Focus callback that runs phone-number validation whenever the reported state is not focused; a
 * focused state does nothing.
 */
package com.miretra.tenfour.ui.createaccount.view

import androidx.compose.ui.focus.FocusState
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

class PhoneNumberFocusValidator(private val viewModel: CreateAccountViewModel) : (FocusState) -> Unit {
    override fun invoke(state: FocusState) {
        if (!state.isFocused) {
            viewModel.validatePhoneNumber()
        }
    }
}
