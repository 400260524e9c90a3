/*
 * Gives BaseRoute the fixed path string "login_payment_entry" for this route.
 */
package com.miretra.tenfour.ui.login.route

import com.miretra.tenfour.base.BaseRoute

class LoginPaymentEntryRoute: BaseRoute() {
    override val path: String= "login_payment_entry"
}
