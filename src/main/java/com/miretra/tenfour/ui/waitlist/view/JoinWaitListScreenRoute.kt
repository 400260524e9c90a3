/*
 * Route whose path string names the wait-list form destination.
 */
package com.miretra.tenfour.ui.waitlist.view

import com.miretra.tenfour.base.BaseRoute

class JoinWaitListScreenRoute : BaseRoute() {

    override val path: String = "wait_list_form_screen"
}
