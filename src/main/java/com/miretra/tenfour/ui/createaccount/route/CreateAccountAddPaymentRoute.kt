/*
 * Overrides BaseRoute's path with the fixed string for the add-payment destination.
 */
package com.miretra.tenfour.ui.createaccount.route

import com.miretra.tenfour.base.BaseRoute

class CreateAccountAddPaymentRoute(): BaseRoute() {
    override val path: String = "create-accoount-add-payment"
}
