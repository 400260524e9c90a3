package com.miretra.tenfour.ui.more.view

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

//view lambda
fun ManageViewPaymentMethods(
    viewModel: MoreViewModel
): (point: Int) -> Unit = {
    viewModel.hasPaymentMethodAvailable()
    AnalyticsManager.sendPaymentMethodsClickEvent()
}
