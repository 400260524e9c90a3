/*
 * Callbacks raised from a payment method list item. Deletion and card selection receive the item's
 * payload, while makeDefault receives only an Int.
 */
package com.miretra.tenfour.ui.addpaymentmethod.view

import com.miretra.tenfour.ui.addpaymentmethod.data.PaymentMethodItem

interface PaymentMethodItemListener {
    fun deletePaymentDevice(paymentDeviceIdentifier: PaymentMethodItem.Payload)
    fun makeDefault(paymentDeviceIdentifier: Int)
    fun selectCardForTransaction(paymentDeviceIdentifier: PaymentMethodItem.Payload)
}
