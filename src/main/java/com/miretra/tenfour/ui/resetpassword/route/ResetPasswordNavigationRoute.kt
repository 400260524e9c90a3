/*
 * Gives the reset-password screen its navigation path string.
 */
package com.miretra.tenfour.ui.resetpassword.route

import com.miretra.tenfour.base.BaseRoute

class ResetPasswordNavigationRoute : BaseRoute() {
    override val path: String
        get() = "reset_password_screen"
}
