/*
 * Gives the screen shown after a successful password reset its navigation path.
 */
package com.miretra.tenfour.ui.resetpassword.route

import com.miretra.tenfour.base.BaseRoute

class ResetPasswordSuccessRoute : BaseRoute() {

    override val path: String
        get() = "reset_password_success_screen"
}
