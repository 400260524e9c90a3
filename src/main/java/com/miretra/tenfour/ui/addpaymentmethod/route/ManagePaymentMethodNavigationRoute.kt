/*
 * Supplies the single route string for the manage-payment-method screen.
 */
package com.miretra.tenfour.ui.addpaymentmethod.route

import com.miretra.tenfour.base.BaseRoute

class ManagePaymentMethodNavigationRoute : BaseRoute() {
    override val path = "manage_payment_method_screen"
}
