/*
 * Gives BaseRoute the fixed path string "login_code_entry" for this route.
 */
package com.miretra.tenfour.ui.login.route

import com.miretra.tenfour.base.BaseRoute

class LoginMFACodeEntryRoute: BaseRoute() {
    override val path: String = "login_code_entry"
}
