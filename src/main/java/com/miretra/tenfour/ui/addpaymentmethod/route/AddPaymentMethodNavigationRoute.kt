/*
 * Holds the route strings for the add-payment flow: the Fiserv form path plus three first-mile
 * destinations used by the nav graph.
 */
package com.miretra.tenfour.ui.addpaymentmethod.route

import com.miretra.tenfour.base.BaseRoute

class AddPaymentMethodNavigationRoute : BaseRoute() {
    override val path = "add_payment_method_screen"
    val firstMile = "add_payment_method_firstmile_screen"
    val firstMileSuccess = "add_payment_method_firstmile_success_screen"
    val firstMileFailure = "add_payment_method_firstmile_failure_screen"
}
