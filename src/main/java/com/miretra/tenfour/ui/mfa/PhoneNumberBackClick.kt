/*
 * Click handler object that forwards a press to the view model's onBackPress.
 */
package com.miretra.tenfour.ui.mfa

import com.miretra.tenfour.ui.mfa.viewmodel.MfaWorkflowVewModel

class PhoneNumberBackClick(private val viewModel: MfaWorkflowVewModel):Function0<Unit> {
    override fun invoke() {
        viewModel.onBackPress()
    }

}
