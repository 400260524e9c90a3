/*
 * On click, asks the view model to create the user and then records a create-account click event.
 * The analytics event is sent only after createUser returns without throwing.
 */
package com.miretra.tenfour.ui.createaccount.view

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.createaccount.viewmodel.CreateAccountViewModel

internal class CreateAccountClickListener(
    private val viewModel: CreateAccountViewModel,
) : () -> Unit {
    override fun invoke() {
        viewModel.createUser()
        AnalyticsManager.sendCreateAccountClickEvent()
    }
}
