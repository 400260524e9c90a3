/*
 * Enum of three constants, ONBOARDING, FUEL_CODE and MORE, with no fields or behavior of its own.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

enum class AddPaymentOrigin {
    ONBOARDING,
    FUEL_CODE,
    MORE
}
