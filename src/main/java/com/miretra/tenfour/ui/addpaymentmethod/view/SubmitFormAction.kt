/*
 * Builds a no-argument lambda that calls submitForm with all four arguments and then sends the
 * add-payment submit click event through AnalyticsManager. Nothing runs until the lambda is
 * invoked.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.network.WebSocketViewModel
import com.miretra.tenfour.ui.addpaymentmethod.viewmodel.PaymentManagementViewModel

internal fun submitFormAction(
    viewModel: PaymentManagementViewModel,
    webSocketViewModel: WebSocketViewModel,
    statesAbbreviationArray: Array<String>,
    hiddenWebView: HiddenWebView
): () -> Unit = {
    submitForm(viewModel, webSocketViewModel, statesAbbreviationArray, hiddenWebView)
    AnalyticsManager.sendAddPaymentSubmitClickEvent()
}
