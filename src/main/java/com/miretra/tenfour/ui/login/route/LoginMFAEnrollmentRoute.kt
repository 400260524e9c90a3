/*
 * Gives BaseRoute the fixed path string "mfa_enrollment" for this route.
 */
package com.miretra.tenfour.ui.login.route

import com.miretra.tenfour.base.BaseRoute

class LoginMFAEnrollmentRoute: BaseRoute() {
    override val path= "mfa_enrollment"
}
