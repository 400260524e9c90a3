/*
 * Gives BaseRoute the fixed path string "login" for this route.
 */
package com.miretra.tenfour.ui.login.route

import com.miretra.tenfour.base.BaseRoute

class LoginNavigationRoute: BaseRoute() {
    override val path: String= "login"
}
