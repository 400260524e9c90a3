/*
 * Overrides BaseRoute's path with the fixed string for the account-creation destination.
 */
package com.miretra.tenfour.ui.createaccount.route

import com.miretra.tenfour.base.BaseRoute

class CreateAccountRoute() : BaseRoute() {
    override val path: String = "create-account"
}
