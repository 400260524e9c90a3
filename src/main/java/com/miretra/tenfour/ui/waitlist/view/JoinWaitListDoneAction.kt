/*
 * Handles the Done tap on the wait list confirmation by notifying the view model, logging an
 * analytics event, then clearing the entered form data.
 */
package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.waitlist.viewmodel.JoinWaitListViewModel

internal class JoinWaitListDoneAction(private val viewModel: JoinWaitListViewModel) : () -> Unit {
    override fun invoke() {
        viewModel.onDoneClick()
        AnalyticsManager.sendJoinListConfirmationDoneClickEvent()
        viewModel.clearFormData()
    }
}
