/*
 * Handles choosing to set up payment later. It opens the bottom navigation screen with
 * FLAG_ACTIVITY_CLEAR_TOP, then sends the setup-payment-later analytics event.
 */
package com.miretra.tenfour.ui.mfa

import android.content.Context
import android.content.Intent
import com.miretra.tenfour.base.AnalyticsManager
import com.miretra.tenfour.utils.UtilityMethods

class PaymentSetupLaterClick(private val context: Context):Function1<Int,Unit> {
    override fun invoke(value:Int) {
        UtilityMethods.openBottomNavScreen(context, Intent.FLAG_ACTIVITY_CLEAR_TOP)
        AnalyticsManager.sendSetupPaymentLaterClickEvent()
    }

}
