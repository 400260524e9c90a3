/*
 * Resets the referral code field on the view model: it hides the referral code error, then sets
 * the code to an empty string.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class ClearReferralCodeAction(
    private val viewModel: CreateAccountViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.showReferralCodeError.value = false
        viewModel.referralCode.value = ""
    }
}
