/*
 * Submit callback that asks the view model to submit and then emits the action that opens the
 * confirmation screen.
 */
package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.base.UIAction
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListActions
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

class SubmitAction(
    private val viewModel: JoinWaitListViewModel,
    private val actionEmitter: (UIAction) -> Unit
) : Function0<Unit> {
    override fun invoke() {
        viewModel.clickSubmit()
        // Navigation is emitted right after clickSubmit, without waiting on any result here.
        actionEmitter(JoinWaitListActions.GoToConfirmationScreen)
    }
}
