/*
 * Stores each referral-code edit on the view model as typed, without filtering, length limit or
 * validation.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class ReferralCodeChangedListener(
    private val viewModel: CreateAccountViewModel,
) : (String) -> Unit {
    override fun invoke(value: String) {
        viewModel.referralCode.value = value
    }
}
