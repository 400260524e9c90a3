/*
 * Focus-change callback that asks the view model to validate the phone number whenever the field
 * reports it is unfocused.
 */
package com.miretra.tenfour.ui.waitlist.view

import androidx.compose.ui.focus.FocusState
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class ValidatePhoneNumberOnFocusLost(private val viewModel: JoinWaitListViewModel) :
    Function1<FocusState, Unit> {
    override fun invoke(focusState: FocusState) {
        // Any unfocused report triggers validation, so repeated unfocused reports validate again.
        if (!focusState.isFocused) {
            viewModel.validatePhoneNumber()
        }
    }
}
