/*
 * Click handler object that opens the payment method screen using the stored Context.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import com.miretra.tenfour.ui.createaccount.view.openPaymentMethodScreen

class PaymentMethodNavigation(private val context: Context):Function0<Unit> {
    override fun invoke() {
        openPaymentMethodScreen(context)
    }

}
