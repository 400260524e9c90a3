/*
 * Overrides BaseRoute's path with the fixed string for the success destination.
 */
package com.miretra.tenfour.ui.createaccount.route

import com.miretra.tenfour.base.BaseRoute

class CreateAccountSuccessRoute : BaseRoute() {
    override val path: String = "create-account-success"
}
