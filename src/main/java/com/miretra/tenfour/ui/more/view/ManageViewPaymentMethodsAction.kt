package com.miretra.tenfour.ui.more.view

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.ui.more.viewmodel.MoreViewModel

//view action lambda
fun ManageViewPaymentMethodsAction(
    viewModel: MoreViewModel
): () -> Unit = {
    viewModel.hasPaymentMethodAvailable()
    AnalyticsManager.sendPaymentMethodsClickEvent()
}
