/*
 * Immutable state for the add payment method screen, carrying one string parameter.
 */
package com.miretra.tenfour.ui.addpaymentmethod

data class AddPaymentMethodState(
    val parameter: String
)
