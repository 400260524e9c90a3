/*
 * Route whose path string names the wait-list confirmation destination.
 */
package com.miretra.tenfour.ui.waitlist.route

import com.miretra.tenfour.base.BaseRoute

class JoinWaitListConfirmationRoute : BaseRoute() {

    override val path: String = "wait_list_confirmation_screen"
}
