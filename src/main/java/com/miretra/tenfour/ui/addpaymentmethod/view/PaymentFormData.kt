/*
 * Holds a card payment form's entries as plain strings: user identifier, billing address, card
 * number, expiry month and year, and CVV.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

data class PaymentFormData(
    val userIdentifiable: String,
    val zip: String,
    val state: String,
    val city: String,
    val street1: String,
    val street2: String,
    val cvv: String,
    val year: String,
    val month: String,
    val nameOnCard: String,
    val cardNumber: String,
)
