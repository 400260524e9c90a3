package com.miretra.tenfour.ui.findfuel.viewmodel

/**
 * Boolean callback for the payment-method availability check: the value
 * is ignored.
 */
internal object PaymentMethodAvailableIgnorer : (Boolean) -> Unit {

    /**
     * No-op: the availability flag has no effect here.
     */
    override fun invoke(unused: Boolean) = Unit
}
