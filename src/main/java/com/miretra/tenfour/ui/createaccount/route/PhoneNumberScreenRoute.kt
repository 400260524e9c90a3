package com.miretra.tenfour.ui.createaccount.route

import com.miretra.tenfour.base.BaseRoute

/**
 * This is the route for the phone number screen.
 */
class PhoneNumberScreenRoute: BaseRoute() {
    /**
     * Navigation key for this screen; renaming it changes how it is reached.
     */
    override val path: String = "create_account_phone_number_screen"
}
