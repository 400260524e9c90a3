/*
 * Handles expiration field edits. It writes back what validateExpiration returns for the raw text,
 * then rechecks the form.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.text.input.TextFieldValue
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal class ExpirationChanged(
    private val dateFieldValue: MutableState<TextFieldValue>,
    private val viewModel: PaymentManagementViewModel,
) : (TextFieldValue) -> Unit {
    override fun invoke(it: TextFieldValue) {
        // The 5-character limit applies to the raw input before validation. Longer edits leave
        // both the field and the view model unchanged.
        if (it.text.length <= 5) {
            dateFieldValue.value = viewModel.validateExpiration(it.text)
            viewModel.validateForm()
        }
    }
}
